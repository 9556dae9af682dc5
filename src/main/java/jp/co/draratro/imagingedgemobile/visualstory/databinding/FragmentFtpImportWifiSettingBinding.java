/*
 * Gives typed access to fragment_ftp_import_wifi_setting: inflate builds the layout unattached,
 * adds it to the parent only on request, and passes the root to bind. bind looks up a text view
 * and then a button by id, and stores them with the LinearLayout root in final fields. If either
 * lookup returns null it throws, naming the first missing id, so a returned binding never holds a
 * null view.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * View binding for fragment_ftp_import_wifi_setting.xml: the views its callers look up, found by id under the root.
 */
public final class FragmentFtpImportWifiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView openWifiSetting;

  @NonNull
  public final Button settingFinishButton;

  /**
   * Only bind calls this, and only after both lookups have succeeded.
   */
  private FragmentFtpImportWifiSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView openWifiSetting, @NonNull Button settingFinishButton) {
    this.rootView = rootView;
    this.openWifiSetting = openWifiSetting;
    this.settingFinishButton = settingFinishButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportWifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach: the root's layout_ attributes are dropped, and the caller adds
    // the view to a tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportWifiSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_ftp_import_wifi_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportWifiSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // Both breaks leave the block with id holding the failed lookup; on success the method returns
    // from inside the block.
    missingId: {
      id = R.id.open_wifi_setting;
      TextView openWifiSetting = ViewBindings.findChildViewById(rootView, id);
      if (openWifiSetting == null) {
        break missingId;
      }

      id = R.id.setting_finish_button;
      Button settingFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (settingFinishButton == null) {
        break missingId;
      }

      return new FragmentFtpImportWifiSettingBinding((LinearLayout) rootView, openWifiSetting, settingFinishButton);
    }
    // If the button is missing, id is R.id.setting_finish_button here, since it was assigned just
    // before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
