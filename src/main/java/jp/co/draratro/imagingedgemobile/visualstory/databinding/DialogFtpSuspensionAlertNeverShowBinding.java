/*
 * Binds an alert layout that holds a positive TextView and a CheckBox under a LinearLayout root.
 * inflate creates the tree and passes it to bind, which finds the two children in order and only
 * then builds the binding. A missing child stops construction with a NullPointerException naming
 * the resource, so a returned binding always has both references set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class DialogFtpSuspensionAlertNeverShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final CheckBox checkBox;

  private DialogFtpSuspensionAlertNeverShowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnPositive, @NonNull CheckBox checkBox) {
    this.rootView = rootView;
    this.btnPositive = btnPositive;
    this.checkBox = checkBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFtpSuspensionAlertNeverShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFtpSuspensionAlertNeverShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the code below, so the bound root is the inflated layout
    // rather than parent.
    View root = inflater.inflate(R.layout.dialog_ftp_suspension_alert_never_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFtpSuspensionAlertNeverShowBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_positive;
      TextView btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Reached only once btn_positive is found; if the CheckBox is absent, the error names
      // check_box.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // The root cast comes last, so a wrong root type shows up only after both children resolve.
      return new DialogFtpSuspensionAlertNeverShowBinding((LinearLayout) rootView, btnPositive,
          checkBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
