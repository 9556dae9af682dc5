/*
 * Binds a progress-with-message layout: a LinearLayout root containing an execute TextView, a
 * message TextView and a ProgressBar. inflate builds the tree, optionally attaches it to a parent,
 * and passes the root to bind. bind resolves the three children in that order and builds the
 * binding only when all of them exist. The id variable tracks the current lookup, so a failure
 * names the exact resource that was absent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class DialogProgressWithMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView execute;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  private DialogProgressWithMessageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView execute, @NonNull TextView message, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.execute = execute;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressWithMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressWithMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params; if attachToParent is true, the addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_progress_with_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressWithMessageBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.execute;
      TextView execute = ViewBindings.findChildViewById(rootView, id);
      if (execute == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // If a view with this id exists but is not a ProgressBar, the assignment throws
      // ClassCastException instead of the missing-view error.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogProgressWithMessageBinding((LinearLayout) rootView, execute, message,
          progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
