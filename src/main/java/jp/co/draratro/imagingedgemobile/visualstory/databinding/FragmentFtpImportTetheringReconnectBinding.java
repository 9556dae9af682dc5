package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view binding class for the layout file R.layout.fragment_ftp_import_tethering_reconnect.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportTetheringReconnectBinding implements ViewBinding {
  /**
   * bind casts the layout root to ConstraintLayout; the scroll view is a child, not the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with the ID: R.id.scrollView5 <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final ScrollView scrollView5;

  /**
   * The view with the ID: R.id.setting_finish_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button settingFinishButton;

  /**
   * Private, so instances come only from bind, after both child views have been found.
   */
  private FragmentFtpImportTetheringReconnectBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ScrollView scrollView5, @NonNull final Button settingFinishButton) {
    this.rootView = rootView;
    this.scrollView5 = scrollView5;
    this.settingFinishButton = settingFinishButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportTetheringReconnectBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportTetheringReconnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_tethering_reconnect, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportTetheringReconnectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's ID.
    int id;
    // scrollView5 is checked before the button, so if both are missing only scrollView5 is
    // reported.
    missingId: {
      id = R.id.scrollView5;
      ScrollView scrollView5 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView5 == null) {
        break missingId;
      }

      id = R.id.setting_finish_button;
      Button settingFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (settingFinishButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentFtpImportTetheringReconnectBinding((ConstraintLayout) rootView,
          scrollView5, settingFinishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
