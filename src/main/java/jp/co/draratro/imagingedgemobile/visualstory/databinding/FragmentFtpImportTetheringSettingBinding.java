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
 * A view binding class for the layout file R.layout.fragment_ftp_import_tethering_setting.
 * This class provides references to the views which have the IDs in this layout file.
 * Its instances can be retrieved through the {@link #bind(View)} method.
 */
@SuppressWarnings("NullableProblems")
public final class FragmentFtpImportTetheringSettingBinding implements ViewBinding {
  /**
   * bind casts the layout root to ConstraintLayout, so the layout must keep that root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with the ID: R.id.open_tethering_setting <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final TextView openTetheringSetting;

  /**
   * The view with the ID: R.id.setting_finish_button <br/>
   * The type of this variable is generated based on<br/>
   * its type on the XML layout file. */
  @NonNull
  public final Button settingFinishButton;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private FragmentFtpImportTetheringSettingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView openTetheringSetting, @NonNull final Button settingFinishButton) {
    this.rootView = rootView;
    this.openTetheringSetting = openTetheringSetting;
    this.settingFinishButton = settingFinishButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportTetheringSettingBinding inflate(@NonNull LayoutInflater inflater
      ) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportTetheringSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_tethering_setting, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportTetheringSettingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; id then holds the missing view's ID.
    int id;
    // open_tethering_setting is checked first, so if both are missing only it is reported.
    missingId: {
      id = R.id.open_tethering_setting;
      TextView openTetheringSetting = ViewBindings.findChildViewById(rootView, id);
      if (openTetheringSetting == null) {
        break missingId;
      }

      id = R.id.setting_finish_button;
      Button settingFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (settingFinishButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentFtpImportTetheringSettingBinding((ConstraintLayout) rootView,
          openTetheringSetting, settingFinishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
