/*
 * Binds the item_scan_camera_list layout, a LinearLayout root with an icon ImageView and a name
 * TextView, to final public fields. inflate creates the views and passes them to bind, which
 * requires both children and otherwise throws naming the first missing id, so every returned
 * binding has all three references set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemScanCameraListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final TextView cameraName;

  private ItemScanCameraListBinding(@NonNull LinearLayout rootView, @NonNull ImageView cameraIcon,
      @NonNull TextView cameraName) {
    this.rootView = rootView;
    this.cameraIcon = cameraIcon;
    this.cameraName = cameraName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScanCameraListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScanCameraListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and attaching happens through addView when requested,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_scan_camera_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScanCameraListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // camera_icon is checked before camera_name, so it is the one reported when both are missing.
    missingId: {
      id = R.id.camera_icon;
      ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.camera_name;
      TextView cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      // The LinearLayout cast happens after both lookups succeed, so a wrong root class surfaces
      // here as ClassCastException.
      return new ItemScanCameraListBinding((LinearLayout) rootView, cameraIcon, cameraName);
    }
    // The id from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
