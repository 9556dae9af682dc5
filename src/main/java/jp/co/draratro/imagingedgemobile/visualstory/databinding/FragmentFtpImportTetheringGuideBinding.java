package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view binding class for the layout file R.layout.fragment_ftp_import_tethering_guide.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportTetheringGuideBinding implements ViewBinding {
  /**
   * This layout exposes no child views; the binding holds only the root.
   */
  @NonNull
  private final ScrollView rootView;

  private FragmentFtpImportTetheringGuideBinding(@NonNull final ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportTetheringGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportTetheringGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root.
    View root = inflater.inflate(R.layout.fragment_ftp_import_tethering_guide, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportTetheringGuideBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch rootView. Casting null succeeds, so without
    // this check a null root would yield a binding with a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ScrollView.
    return new FragmentFtpImportTetheringGuideBinding((ScrollView) rootView);
  }
}
