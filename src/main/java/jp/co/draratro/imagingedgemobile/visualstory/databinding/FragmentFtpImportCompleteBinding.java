/*
 * Binds the FTP import completion layout: a ConstraintLayout root holding three buttons exposed as
 * public fields. inflate inflates the layout detached, optionally adds it to the parent, and hands
 * the root to bind. bind looks up each button by ID in a fixed order and throws if any is absent,
 * so a constructed binding never holds a null button.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFtpImportCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cameraSettingButton;

  @NonNull
  public final Button checkCameraSettingButton;

  @NonNull
  public final Button closeButton;

  private FragmentFtpImportCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cameraSettingButton, @NonNull Button checkCameraSettingButton,
      @NonNull Button closeButton) {
    this.rootView = rootView;
    this.cameraSettingButton = cameraSettingButton;
    this.checkCameraSettingButton = checkCameraSettingButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params without attaching. attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportCompleteBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.camera_setting_button;
      // Lookup order decides which ID is reported. For example, if both the check and close
      // buttons are absent, id still holds check_camera_setting_button when the block is left.
      Button cameraSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingButton == null) {
        break missingId;
      }

      id = R.id.check_camera_setting_button;
      Button checkCameraSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (checkCameraSettingButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Reached only when all three buttons were found. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentFtpImportCompleteBinding((ConstraintLayout) rootView, cameraSettingButton,
          checkCameraSettingButton, closeButton);
    }
    // Reached only through a break. getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
