/*
 * Gives typed access to the Wi-Fi guide layout, a ScrollView root with no child views exposed.
 * inflate inflates detached, adds the root to the parent only when asked, and hands it to bind,
 * which just wraps it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFtpImportCameraWifiGuideBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentFtpImportCameraWifiGuideBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportCameraWifiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportCameraWifiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though attaching is deferred. A true attachToParent
    // with a null parent is not allowed.
    View root = inflater.inflate(R.layout.fragment_ftp_import_camera_wifi_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportCameraWifiGuideBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ScrollView throws ClassCastException.
    return new FragmentFtpImportCameraWifiGuideBinding((ScrollView) rootView);
  }
}
