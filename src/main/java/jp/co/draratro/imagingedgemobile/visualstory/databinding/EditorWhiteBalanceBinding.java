/*
 * Gives typed access to the views of the editor_white_balance layout, which holds two parallel
 * groups of controls, temp and tint, each built from the same six widget types. inflate builds the
 * tree and calls bind. bind casts the root, resolves twelve child ids in order and constructs the
 * instance, or it throws an exception that names the first id it could not find. Callers read the
 * public final fields afterwards; the constructor is the only place that sets them.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class EditorWhiteBalanceBinding implements ViewBinding {
  /**
   * Holds the object bind received, cast to LinearLayout; it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns it from a cast of the root and not from an
   * id lookup.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * The temp fields come first, then the matching tint fields in the same order. bind looks them
   * up in that order and passes them to the constructor in that order too.
   */
  @NonNull
  public final ImageButton tempMinus;

  @NonNull
  public final ImageButton tempPlus;

  @NonNull
  public final SeekBar tempSlider;

  @NonNull
  public final GridLayout tempSliderLayout;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final TextView tempTip;

  @NonNull
  public final ImageButton tintMinus;

  @NonNull
  public final ImageButton tintPlus;

  @NonNull
  public final SeekBar tintSlider;

  @NonNull
  public final GridLayout tintSliderLayout;

  @NonNull
  public final TextView tintText;

  @NonNull
  public final TextView tintTip;

  private EditorWhiteBalanceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageButton tempMinus, @NonNull ImageButton tempPlus, @NonNull SeekBar tempSlider,
      @NonNull GridLayout tempSliderLayout, @NonNull TextView tempText, @NonNull TextView tempTip,
      @NonNull ImageButton tintMinus, @NonNull ImageButton tintPlus, @NonNull SeekBar tintSlider,
      @NonNull GridLayout tintSliderLayout, @NonNull TextView tintText, @NonNull TextView tintTip) {
    this.rootView = rootView;
    this.container = container;
    this.tempMinus = tempMinus;
    this.tempPlus = tempPlus;
    this.tempSlider = tempSlider;
    this.tempSliderLayout = tempSliderLayout;
    this.tempText = tempText;
    this.tempTip = tempTip;
    this.tintMinus = tintMinus;
    this.tintPlus = tintPlus;
    this.tintSlider = tintSlider;
    this.tintSliderLayout = tintSliderLayout;
    this.tintText = tintText;
    this.tintTip = tintTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no parent LayoutParams and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorWhiteBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used to build the root's LayoutParams. Attaching is left to the addView
    // call below, so the value returned is always the inflated root, even when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.editor_white_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs every required-view check, so an incomplete layout throws here rather than
    // yielding a binding with null fields.
    return bind(root);
  }

  @NonNull
  public static EditorWhiteBalanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once. In that case no missing-id message is ever produced.
      LinearLayout container = (LinearLayout) rootView;

      // Each lookup stops the block at the first null. If temp_plus and tint_plus were both
      // missing, only temp_plus would be reported, since the tint lookups come later.
      id = R.id.temp_minus;
      ImageButton tempMinus = ViewBindings.findChildViewById(rootView, id);
      if (tempMinus == null) {
        break missingId;
      }

      id = R.id.temp_plus;
      ImageButton tempPlus = ViewBindings.findChildViewById(rootView, id);
      if (tempPlus == null) {
        break missingId;
      }

      id = R.id.temp_slider;
      SeekBar tempSlider = ViewBindings.findChildViewById(rootView, id);
      if (tempSlider == null) {
        break missingId;
      }

      id = R.id.temp_slider_layout;
      GridLayout tempSliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempSliderLayout == null) {
        break missingId;
      }

      id = R.id.temp_text;
      TextView tempText = ViewBindings.findChildViewById(rootView, id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.temp_tip;
      TextView tempTip = ViewBindings.findChildViewById(rootView, id);
      if (tempTip == null) {
        break missingId;
      }

      // The tint group is searched only after all six temp views have been found.
      id = R.id.tint_minus;
      ImageButton tintMinus = ViewBindings.findChildViewById(rootView, id);
      if (tintMinus == null) {
        break missingId;
      }

      id = R.id.tint_plus;
      ImageButton tintPlus = ViewBindings.findChildViewById(rootView, id);
      if (tintPlus == null) {
        break missingId;
      }

      id = R.id.tint_slider;
      SeekBar tintSlider = ViewBindings.findChildViewById(rootView, id);
      if (tintSlider == null) {
        break missingId;
      }

      id = R.id.tint_slider_layout;
      GridLayout tintSliderLayout = ViewBindings.findChildViewById(rootView, id);
      if (tintSliderLayout == null) {
        break missingId;
      }

      id = R.id.tint_text;
      TextView tintText = ViewBindings.findChildViewById(rootView, id);
      if (tintText == null) {
        break missingId;
      }

      id = R.id.tint_tip;
      TextView tintTip = ViewBindings.findChildViewById(rootView, id);
      if (tintTip == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through container, so both fields hold
      // the same view.
      return new EditorWhiteBalanceBinding((LinearLayout) rootView, container, tempMinus, tempPlus,
          tempSlider, tempSliderLayout, tempText, tempTip, tintMinus, tintPlus, tintSlider,
          tintSliderLayout, tintText, tintTip);
    }
    // Runs only after a break. id holds the failed lookup, and getResourceName turns it into a
    // package:type/entry string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
