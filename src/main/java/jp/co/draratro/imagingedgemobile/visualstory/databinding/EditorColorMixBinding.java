/*
 * Gives typed access to the views of the editor_color_mix layout, so callers need not look them up
 * by id themselves. Both inflate overloads build the view tree and hand its root to bind. bind
 * resolves eight child ids under that root, in a fixed order, and passes them with the root to the
 * private constructor. bind is also the entry point when the tree already exists. Every field is
 * final, so an instance describes one inflated tree for its whole life.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.ColorMixSlider;

public final class EditorColorMixBinding implements ViewBinding {
  /**
   * Holds the object bind received, cast to LinearLayout; getRoot returns it so callers can attach
   * or remove the whole layout through one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView colorMixColorRecyclerview;

  @NonNull
  public final LinearLayout colorMixHue;

  @NonNull
  public final View colorMixHueUnderline;

  @NonNull
  public final LinearLayout colorMixLuminunce;

  @NonNull
  public final View colorMixLuminunceUnderline;

  @NonNull
  public final LinearLayout colorMixSaturation;

  @NonNull
  public final View colorMixSaturationUnderline;

  @NonNull
  public final ColorMixSlider colorMixSlider;

  /**
   * Not found by id: bind fills this from the same cast as rootView, so container and getRoot()
   * are one view, and a change made through either shows in both.
   */
  @NonNull
  public final LinearLayout container;

  private EditorColorMixBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView colorMixColorRecyclerview, @NonNull LinearLayout colorMixHue,
      @NonNull View colorMixHueUnderline, @NonNull LinearLayout colorMixLuminunce,
      @NonNull View colorMixLuminunceUnderline, @NonNull LinearLayout colorMixSaturation,
      @NonNull View colorMixSaturationUnderline, @NonNull ColorMixSlider colorMixSlider,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.colorMixColorRecyclerview = colorMixColorRecyclerview;
    this.colorMixHue = colorMixHue;
    this.colorMixHueUnderline = colorMixHueUnderline;
    this.colorMixLuminunce = colorMixLuminunce;
    this.colorMixLuminunceUnderline = colorMixLuminunceUnderline;
    this.colorMixSaturation = colorMixSaturation;
    this.colorMixSaturationUnderline = colorMixSaturationUnderline;
    this.colorMixSlider = colorMixSlider;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorColorMixBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout's root view gets no LayoutParams built for a parent and is
    // not attached; the caller must add it to a container before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorColorMixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here: the parent is passed only so the root's LayoutParams
    // are built for it. Attaching happens below through addView, so the method returns the
    // inflated root and not the parent.
    View root = inflater.inflate(R.layout.editor_color_mix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same checks as a direct bind call, so a layout lacking any bound id fails here with
    // the exception thrown at the end of bind.
    return bind(root);
  }

  @NonNull
  public static EditorColorMixBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null. If both color_mix_hue and
      // color_mix_slider were absent, the error would name color_mix_hue, because the slider
      // lookup is never reached.
      id = R.id.color_mix_color_recyclerview;
      RecyclerView colorMixColorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (colorMixColorRecyclerview == null) {
        break missingId;
      }

      id = R.id.color_mix_hue;
      LinearLayout colorMixHue = ViewBindings.findChildViewById(rootView, id);
      if (colorMixHue == null) {
        break missingId;
      }

      id = R.id.color_mix_hue_underline;
      View colorMixHueUnderline = ViewBindings.findChildViewById(rootView, id);
      if (colorMixHueUnderline == null) {
        break missingId;
      }

      id = R.id.color_mix_luminunce;
      LinearLayout colorMixLuminunce = ViewBindings.findChildViewById(rootView, id);
      if (colorMixLuminunce == null) {
        break missingId;
      }

      id = R.id.color_mix_luminunce_underline;
      View colorMixLuminunceUnderline = ViewBindings.findChildViewById(rootView, id);
      if (colorMixLuminunceUnderline == null) {
        break missingId;
      }

      id = R.id.color_mix_saturation;
      LinearLayout colorMixSaturation = ViewBindings.findChildViewById(rootView, id);
      if (colorMixSaturation == null) {
        break missingId;
      }

      id = R.id.color_mix_saturation_underline;
      View colorMixSaturationUnderline = ViewBindings.findChildViewById(rootView, id);
      if (colorMixSaturationUnderline == null) {
        break missingId;
      }

      id = R.id.color_mix_slider;
      ColorMixSlider colorMixSlider = ViewBindings.findChildViewById(rootView, id);
      if (colorMixSlider == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed, so a root that is not a
      // LinearLayout throws ClassCastException only once every child has been found.
      LinearLayout container = (LinearLayout) rootView;

      return new EditorColorMixBinding((LinearLayout) rootView, colorMixColorRecyclerview,
          colorMixHue, colorMixHueUnderline, colorMixLuminunce, colorMixLuminunceUnderline,
          colorMixSaturation, colorMixSaturationUnderline, colorMixSlider, container);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    // getResourceName expands it to the full package:type/entry name, ending in
    // id/color_mix_slider when the slider is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
