package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view binding class for the layout file R.layout.fragment_ftp_import_server_off.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportServerOffBinding implements ViewBinding {
  /**
   * bind casts the layout root to this type, so the layout root must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with the ID: R.id.camera_tethering_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button cameraTetheringButton;

  /**
   * The view with the ID: R.id.camera_wifi_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button cameraWifiButton;

  /**
   * The view with the ID: R.id.check_detail_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final TextView checkDetailButton;

  /**
   * The view with the ID: R.id.ftp_tethering_image <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final ImageView ftpTetheringImage;

  /**
   * The view with the ID: R.id.imageView2 <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final ImageView imageView2;

  /**
   * The view with the ID: R.id.sdcard_camera_roll_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button sdcardCameraRollButton;

  /**
   * The view with the ID: R.id.sdcard_camera_roll_button_content <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final FrameLayout sdcardCameraRollButtonContent;

  /**
   * The view with the ID: R.id.sdcard_camera_roll_image <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final ImageView sdcardCameraRollImage;

  /**
   * The view with the ID: R.id.tethering_button_content <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final FrameLayout tetheringButtonContent;

  /**
   * The view with the ID: R.id.textView3 <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final TextView textView3;

  /**
   * The view with the ID: R.id.wifi_button_content <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final FrameLayout wifiButtonContent;

  /**
   * Private, so instances come only from bind, which has already checked every field for null.
   */
  private FragmentFtpImportServerOffBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final Button cameraTetheringButton, @NonNull final Button cameraWifiButton,
      @NonNull final TextView checkDetailButton, @NonNull final ImageView ftpTetheringImage,
      @NonNull final ImageView imageView2, @NonNull final Button sdcardCameraRollButton,
      @NonNull final FrameLayout sdcardCameraRollButtonContent,
      @NonNull final ImageView sdcardCameraRollImage,
      @NonNull final FrameLayout tetheringButtonContent, @NonNull final TextView textView3,
      @NonNull final FrameLayout wifiButtonContent) {
    this.rootView = rootView;
    this.cameraTetheringButton = cameraTetheringButton;
    this.cameraWifiButton = cameraWifiButton;
    this.checkDetailButton = checkDetailButton;
    this.ftpTetheringImage = ftpTetheringImage;
    this.imageView2 = imageView2;
    this.sdcardCameraRollButton = sdcardCameraRollButton;
    this.sdcardCameraRollButtonContent = sdcardCameraRollButtonContent;
    this.sdcardCameraRollImage = sdcardCameraRollImage;
    this.tetheringButtonContent = tetheringButtonContent;
    this.textView3 = textView3;
    this.wifiButtonContent = wifiButtonContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportServerOffBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the XML root are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportServerOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the returned view is the layout root itself,
    // which bind expects. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_ftp_import_server_off, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportServerOffBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's ID.
    int id;
    // Views are checked in this order, and only the first missing one is reported.
    missingId: {
      id = R.id.camera_tethering_button;
      Button cameraTetheringButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraTetheringButton == null) {
        break missingId;
      }

      id = R.id.camera_wifi_button;
      Button cameraWifiButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraWifiButton == null) {
        break missingId;
      }

      id = R.id.check_detail_button;
      TextView checkDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (checkDetailButton == null) {
        break missingId;
      }

      id = R.id.ftp_tethering_image;
      ImageView ftpTetheringImage = ViewBindings.findChildViewById(rootView, id);
      if (ftpTetheringImage == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.sdcard_camera_roll_button;
      Button sdcardCameraRollButton = ViewBindings.findChildViewById(rootView, id);
      if (sdcardCameraRollButton == null) {
        break missingId;
      }

      id = R.id.sdcard_camera_roll_button_content;
      FrameLayout sdcardCameraRollButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (sdcardCameraRollButtonContent == null) {
        break missingId;
      }

      id = R.id.sdcard_camera_roll_image;
      ImageView sdcardCameraRollImage = ViewBindings.findChildViewById(rootView, id);
      if (sdcardCameraRollImage == null) {
        break missingId;
      }

      id = R.id.tethering_button_content;
      FrameLayout tetheringButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (tetheringButtonContent == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.wifi_button_content;
      FrameLayout wifiButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (wifiButtonContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentFtpImportServerOffBinding((ConstraintLayout) rootView,
          cameraTetheringButton, cameraWifiButton, checkDetailButton, ftpTetheringImage, imageView2,
          sdcardCameraRollButton, sdcardCameraRollButtonContent, sdcardCameraRollImage,
          tetheringButtonContent, textView3, wifiButtonContent);
    }
    // getResourceName gives the full package:type/name form, which names the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required view stop at bind time instead of leaving a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
