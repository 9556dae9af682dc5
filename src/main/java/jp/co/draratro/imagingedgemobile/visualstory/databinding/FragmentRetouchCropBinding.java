/*
 * Wraps the inflated retouch crop layout, whose root is a ConstraintLayout, and exposes eighteen
 * required child views as final fields: aspect buttons, crop area views, tilt controls and the OK
 * and cancel buttons. inflate builds the tree and passes its root to bind. bind looks up every
 * child by ID in a fixed order and either returns a fully populated binding or throws for the
 * first ID it cannot find. The binding attaches no listeners and holds no state beyond these
 * references, so all behavior comes from whoever uses the fields.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop.CropAreaView;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.crop.RetouchCropImageView;

public final class FragmentRetouchCropBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, typed as ConstraintLayout rather than
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five aspect fields are plain TextViews rather than Button subclasses, so callers use the
   * TextView API on them.
   */
  @NonNull
  public final TextView aspect16To9Button;

  @NonNull
  public final TextView aspect1To1Button;

  @NonNull
  public final TextView aspect3To2Button;

  @NonNull
  public final TextView aspect4To3Button;

  @NonNull
  public final TextView aspectOriginalButton;

  @NonNull
  public final LinearLayout bottomButtonWrapper;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final ImageButton changeCropAreaOrientationButton;

  @NonNull
  public final LinearLayout cropAreaContainer;

  /**
   * CropAreaView and RetouchCropImageView are app classes; these field types fix which class the
   * layout must use for crop_area_view and image_view.
   */
  @NonNull
  public final CropAreaView cropAreaView;

  @NonNull
  public final LinearLayout cropEditController;

  @NonNull
  public final RetouchCropImageView imageView;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final ImageButton rotateButton;

  @NonNull
  public final ImageButton tiltMinus;

  @NonNull
  public final ImageButton tiltPlus;

  /**
   * tiltSlider is a Material Slider; tiltMinus, tiltPlus and tiltValue are separate views that
   * this binding does not link to it.
   */
  @NonNull
  public final Slider tiltSlider;

  @NonNull
  public final TextView tiltValue;

  /**
   * Private so that only bind creates instances, after every one of the eighteen children has been
   * found.
   */
  private FragmentRetouchCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aspect16To9Button, @NonNull TextView aspect1To1Button,
      @NonNull TextView aspect3To2Button, @NonNull TextView aspect4To3Button,
      @NonNull TextView aspectOriginalButton, @NonNull LinearLayout bottomButtonWrapper,
      @NonNull MaterialButton cancelButton, @NonNull ImageButton changeCropAreaOrientationButton,
      @NonNull LinearLayout cropAreaContainer, @NonNull CropAreaView cropAreaView,
      @NonNull LinearLayout cropEditController, @NonNull RetouchCropImageView imageView,
      @NonNull MaterialButton okButton, @NonNull ImageButton rotateButton,
      @NonNull ImageButton tiltMinus, @NonNull ImageButton tiltPlus, @NonNull Slider tiltSlider,
      @NonNull TextView tiltValue) {
    this.rootView = rootView;
    this.aspect16To9Button = aspect16To9Button;
    this.aspect1To1Button = aspect1To1Button;
    this.aspect3To2Button = aspect3To2Button;
    this.aspect4To3Button = aspect4To3Button;
    this.aspectOriginalButton = aspectOriginalButton;
    this.bottomButtonWrapper = bottomButtonWrapper;
    this.cancelButton = cancelButton;
    this.changeCropAreaOrientationButton = changeCropAreaOrientationButton;
    this.cropAreaContainer = cropAreaContainer;
    this.cropAreaView = cropAreaView;
    this.cropEditController = cropEditController;
    this.imageView = imageView;
    this.okButton = okButton;
    this.rotateButton = rotateButton;
    this.tiltMinus = tiltMinus;
    this.tiltPlus = tiltPlus;
    this.tiltSlider = tiltSlider;
    this.tiltValue = tiltValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRetouchCropBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRetouchCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself, which bind
    // casts; attaching afterward keeps that root while still adding it to the parent.
    View root = inflater.inflate(R.layout.fragment_retouch_crop, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRetouchCropBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in this fixed order; if both cancel_button and tilt_value are absent, bind
      // stops at cancel_button and reports only that ID.
      id = R.id.aspect_16_to_9_button;
      TextView aspect16To9Button = ViewBindings.findChildViewById(rootView, id);
      if (aspect16To9Button == null) {
        break missingId;
      }

      id = R.id.aspect_1_to_1_button;
      TextView aspect1To1Button = ViewBindings.findChildViewById(rootView, id);
      if (aspect1To1Button == null) {
        break missingId;
      }

      id = R.id.aspect_3_to_2_button;
      TextView aspect3To2Button = ViewBindings.findChildViewById(rootView, id);
      if (aspect3To2Button == null) {
        break missingId;
      }

      id = R.id.aspect_4_to_3_button;
      TextView aspect4To3Button = ViewBindings.findChildViewById(rootView, id);
      if (aspect4To3Button == null) {
        break missingId;
      }

      id = R.id.aspect_original_button;
      TextView aspectOriginalButton = ViewBindings.findChildViewById(rootView, id);
      if (aspectOriginalButton == null) {
        break missingId;
      }

      id = R.id.bottom_button_wrapper;
      LinearLayout bottomButtonWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonWrapper == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.change_crop_area_orientation_button;
      ImageButton changeCropAreaOrientationButton = ViewBindings.findChildViewById(rootView, id);
      if (changeCropAreaOrientationButton == null) {
        break missingId;
      }

      id = R.id.crop_area_container;
      LinearLayout cropAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (cropAreaContainer == null) {
        break missingId;
      }

      id = R.id.crop_area_view;
      // The lookup's result type comes from the variable, so a view with this ID but of another
      // class fails with ClassCastException on assignment rather than returning null.
      CropAreaView cropAreaView = ViewBindings.findChildViewById(rootView, id);
      if (cropAreaView == null) {
        break missingId;
      }

      id = R.id.crop_edit_controller;
      LinearLayout cropEditController = ViewBindings.findChildViewById(rootView, id);
      if (cropEditController == null) {
        break missingId;
      }

      id = R.id.image_view;
      RetouchCropImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ok_button;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.rotate_button;
      ImageButton rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      id = R.id.tilt_minus;
      ImageButton tiltMinus = ViewBindings.findChildViewById(rootView, id);
      if (tiltMinus == null) {
        break missingId;
      }

      id = R.id.tilt_plus;
      ImageButton tiltPlus = ViewBindings.findChildViewById(rootView, id);
      if (tiltPlus == null) {
        break missingId;
      }

      id = R.id.tilt_slider;
      Slider tiltSlider = ViewBindings.findChildViewById(rootView, id);
      if (tiltSlider == null) {
        break missingId;
      }

      id = R.id.tilt_value;
      TextView tiltValue = ViewBindings.findChildViewById(rootView, id);
      if (tiltValue == null) {
        break missingId;
      }

      // All lookups succeeded; the root cast requires a ConstraintLayout and throws
      // ClassCastException for any other root class.
      return new FragmentRetouchCropBinding((ConstraintLayout) rootView, aspect16To9Button,
          aspect1To1Button, aspect3To2Button, aspect4To3Button, aspectOriginalButton,
          bottomButtonWrapper, cancelButton, changeCropAreaOrientationButton, cropAreaContainer,
          cropAreaView, cropEditController, imageView, okButton, rotateButton, tiltMinus, tiltPlus,
          tiltSlider, tiltValue);
    }
    // Runs only after a break, with id still holding the ID that failed; getResourceName turns it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
