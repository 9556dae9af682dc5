/*
 * Wraps a list item that pairs a Material checkbox with its text label under a LinearLayout root.
 * Both inflate overloads build the tree from item_project_camera and pass it to bind. bind looks
 * up each child by id and throws as soon as one is absent, so every instance holds non-null views.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkboxCamera;

  @NonNull
  public final MaterialTextView labelCamera;

  private ItemProjectCameraBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkboxCamera, @NonNull MaterialTextView labelCamera) {
    this.rootView = rootView;
    this.checkboxCamera = checkboxCamera;
    this.labelCamera = labelCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets a non-null parent supply layout params.
    // Attaching is a separate step, so parent must be non-null when attachToParent is true, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_project_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectCameraBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    // The checkbox is checked before the label, so if both are absent the checkbox id is the one
    // reported.
    missingId: {
      id = R.id.checkbox_camera;
      MaterialCheckBox checkboxCamera = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCamera == null) {
        break missingId;
      }

      id = R.id.label_camera;
      MaterialTextView labelCamera = ViewBindings.findChildViewById(rootView, id);
      if (labelCamera == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemProjectCameraBinding((LinearLayout) rootView, checkboxCamera, labelCamera);
    }
    // getResourceName gives the package:type/entry form, for example ending in id/label_camera
    // when only the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
