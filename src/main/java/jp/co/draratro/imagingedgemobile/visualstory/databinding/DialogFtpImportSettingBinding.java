/*
 * Binds an FTP import settings dialog whose LinearLayout root has six required children: two
 * ImageViews and four TextViews. Callers get an instance through inflate, which can attach to a
 * parent, or through bind on an existing tree. Either way, all six children must resolve before an
 * instance exists. The fields are public and final, so callers read the references directly and
 * they stay fixed for the binding's lifetime.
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

public final class DialogFtpImportSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView importDestinationIcon;

  @NonNull
  public final TextView importDestinationMessage;

  @NonNull
  public final TextView importDestinationTitle;

  @NonNull
  public final TextView importSettings;

  @NonNull
  public final TextView importStatus;

  /**
   * Arguments map one to one onto the public fields, in the same order they are looked up in bind.
   */
  private DialogFtpImportSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull ImageView importDestinationIcon, @NonNull TextView importDestinationMessage,
      @NonNull TextView importDestinationTitle, @NonNull TextView importSettings,
      @NonNull TextView importStatus) {
    this.rootView = rootView;
    this.close = close;
    this.importDestinationIcon = importDestinationIcon;
    this.importDestinationMessage = importDestinationMessage;
    this.importDestinationTitle = importDestinationTitle;
    this.importSettings = importSettings;
    this.importStatus = importStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFtpImportSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFtpImportSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ftp_import_setting, parent, false);
    // Adding after inflation keeps root as the dialog's own root; on this path parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFtpImportSettingBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // With six lookups, the id of the failing one is all the message carries. For example, a
      // missing status text reports import_status after the first five lookups succeed.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.import_destination_icon;
      ImageView importDestinationIcon = ViewBindings.findChildViewById(rootView, id);
      if (importDestinationIcon == null) {
        break missingId;
      }

      id = R.id.import_destination_message;
      TextView importDestinationMessage = ViewBindings.findChildViewById(rootView, id);
      if (importDestinationMessage == null) {
        break missingId;
      }

      id = R.id.import_destination_title;
      TextView importDestinationTitle = ViewBindings.findChildViewById(rootView, id);
      if (importDestinationTitle == null) {
        break missingId;
      }

      id = R.id.import_settings;
      TextView importSettings = ViewBindings.findChildViewById(rootView, id);
      if (importSettings == null) {
        break missingId;
      }

      id = R.id.import_status;
      TextView importStatus = ViewBindings.findChildViewById(rootView, id);
      if (importStatus == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout; any other root type throws ClassCastException, and
      // only after every child has been found.
      return new DialogFtpImportSettingBinding((LinearLayout) rootView, close,
          importDestinationIcon, importDestinationMessage, importDestinationTitle, importSettings,
          importStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
