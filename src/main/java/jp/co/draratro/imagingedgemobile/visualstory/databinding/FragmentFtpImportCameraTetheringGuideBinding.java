/*
 * Gives typed access to the tethering-guide layout, whose root is a ScrollView and which exposes
 * no child views. Both inflate overloads inflate the layout without attaching it, optionally add
 * the root to the parent, and pass it to bind, which only wraps the root.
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

public final class FragmentFtpImportCameraTetheringGuideBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentFtpImportCameraTetheringGuideBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportCameraTetheringGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportCameraTetheringGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets it supply layout params. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_camera_tethering_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportCameraTetheringGuideBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ScrollView fails here with ClassCastException.
    return new FragmentFtpImportCameraTetheringGuideBinding((ScrollView) rootView);
  }
}
