/*
 * Binds a progress dialog layout whose ConstraintLayout root holds a cancel TextView, a
 * ProgressBar and a message TextView. The root is exposed twice: through getRoot and through
 * dialogProgressView, which bind fills with the root itself instead of a child lookup. inflate
 * delegates to bind, which builds the binding only after all three children are found.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * This is the same object as the root view; no separate child with this name is searched for.
   */
  @NonNull
  public final ConstraintLayout dialogProgressView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView progressMessage;

  private DialogProgressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull ConstraintLayout dialogProgressView, @NonNull ProgressBar progress,
      @NonNull TextView progressMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.dialogProgressView = dialogProgressView;
    this.progress = progress;
    this.progressMessage = progressMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to parent is done afterwards so that bind sees the inflated ConstraintLayout, not
    // the parent.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // This cast runs between the lookups. A root that is not a ConstraintLayout therefore throws
      // ClassCastException as soon as btn_cancel is found, before progress is checked.
      ConstraintLayout dialogProgressView = (ConstraintLayout) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Example: with btn_cancel and progress present but no message view, id ends at
      // R.id.progress_message and that name is thrown.
      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      return new DialogProgressBinding((ConstraintLayout) rootView, btnCancel,
          dialogProgressView, progress, progressMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
