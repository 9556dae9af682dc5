package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view binding class for the layout file R.layout.fragment_ftp_import_setting_complete.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportSettingCompleteBinding implements ViewBinding {
  /**
   * bind casts the layout root to ScrollView, so the layout must keep that root type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The view with the ID: R.id.finish_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button finishButton;

  private FragmentFtpImportSettingCompleteBinding(@NonNull final ScrollView rootView,
      @NonNull final Button finishButton) {
    this.rootView = rootView;
    this.finishButton = finishButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportSettingCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportSettingCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root itself.
    View root = inflater.inflate(R.layout.fragment_ftp_import_setting_complete, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportSettingCompleteBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then holds the missing view's ID.
    int id;
    missingId: {
      id = R.id.finish_button;
      Button finishButton = ViewBindings.findChildViewById(rootView, id);
      if (finishButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ScrollView.
      return new FragmentFtpImportSettingCompleteBinding((ScrollView) rootView, finishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names the finish button's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
