/*
 * Binds a slider widget made of a progress label, a SeekBar and minus and plus ImageButtons.
 * Unlike bindings that return a new root, inflate puts the layout's contents directly into the
 * supplied parent and then binds that parent, so getRoot returns the caller's parent. bind
 * requires all four children to be found beneath whatever root it is given.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ButtonSliderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView labelProgress;

  @NonNull
  public final SeekBar slider;

  @NonNull
  public final ImageButton sliderMinus;

  @NonNull
  public final ImageButton sliderPlus;

  private ButtonSliderViewBinding(@NonNull View rootView, @NonNull TextView labelProgress,
      @NonNull SeekBar slider, @NonNull ImageButton sliderMinus, @NonNull ImageButton sliderPlus) {
    this.rootView = rootView;
    this.labelProgress = labelProgress;
    this.slider = slider;
    this.sliderMinus = sliderMinus;
    this.sliderPlus = sliderPlus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with an
    // exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the children end up inside it and binding
    // parent afterwards finds them there.
    inflater.inflate(R.layout.button_slider_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonSliderViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.label_progress;
      TextView labelProgress = ViewBindings.findChildViewById(rootView, id);
      if (labelProgress == null) {
        break missingId;
      }

      // Example: if the label is found but the SeekBar is absent, id is left at R.id.slider and
      // the message names that resource.
      id = R.id.slider;
      SeekBar slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider_minus;
      ImageButton sliderMinus = ViewBindings.findChildViewById(rootView, id);
      if (sliderMinus == null) {
        break missingId;
      }

      id = R.id.slider_plus;
      ImageButton sliderPlus = ViewBindings.findChildViewById(rootView, id);
      if (sliderPlus == null) {
        break missingId;
      }

      return new ButtonSliderViewBinding(rootView, labelProgress, slider, sliderMinus, sliderPlus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
