package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view binding class for the layout file R.layout.fragment_ftp_import_server_on.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportServerOnBinding implements ViewBinding {
  /**
   * bind casts the layout root to ConstraintLayout, so the layout must keep that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with the ID: R.id.can_not_image_import <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final TextView canNotImageImport;

  /**
   * The view with the ID: R.id.cannot_import_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button cannotImportButton;

  /**
   * The view with the ID: R.id.check_camera_setting_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button checkCameraSettingButton;

  /**
   * The view with the ID: R.id.server_stop_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button serverStopButton;

  /**
   * Private, so instances come only from bind, after all four views have been found.
   */
  private FragmentFtpImportServerOnBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView canNotImageImport, @NonNull final Button cannotImportButton,
      @NonNull final Button checkCameraSettingButton, @NonNull final Button serverStopButton) {
    this.rootView = rootView;
    this.canNotImageImport = canNotImageImport;
    this.cannotImportButton = cannotImportButton;
    this.checkCameraSettingButton = checkCameraSettingButton;
    this.serverStopButton = serverStopButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportServerOnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportServerOnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_server_on, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportServerOnBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's ID.
    int id;
    // Checked in this order; the exception names only the first missing view.
    missingId: {
      id = R.id.can_not_image_import;
      TextView canNotImageImport = ViewBindings.findChildViewById(rootView, id);
      if (canNotImageImport == null) {
        break missingId;
      }

      id = R.id.cannot_import_button;
      Button cannotImportButton = ViewBindings.findChildViewById(rootView, id);
      if (cannotImportButton == null) {
        break missingId;
      }

      id = R.id.check_camera_setting_button;
      Button checkCameraSettingButton = ViewBindings.findChildViewById(rootView, id);
      if (checkCameraSettingButton == null) {
        break missingId;
      }

      id = R.id.server_stop_button;
      Button serverStopButton = ViewBindings.findChildViewById(rootView, id);
      if (serverStopButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentFtpImportServerOnBinding((ConstraintLayout) rootView, canNotImageImport,
          cannotImportButton, checkCameraSettingButton, serverStopButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
