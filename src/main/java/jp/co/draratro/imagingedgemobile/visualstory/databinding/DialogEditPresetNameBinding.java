/*
 * Binds a preset-name editing dialog whose LinearLayout root must contain one EditText. The
 * inflate overloads create the views and delegate to bind. bind throws a NullPointerException
 * naming the id if that EditText is absent, and a ClassCastException if the root is not a
 * LinearLayout.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class DialogEditPresetNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText presetName;

  private DialogEditPresetNameBinding(@NonNull LinearLayout rootView,
      @NonNull EditText presetName) {
    this.rootView = rootView;
    this.presetName = presetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPresetNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPresetNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout params here. Adding to it happens afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_preset_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPresetNameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.preset_name;
      // The view type is fixed by this assignment, so a view with this id but of another type
      // fails with ClassCastException rather than the missing-view error.
      EditText presetName = ViewBindings.findChildViewById(rootView, id);
      if (presetName == null) {
        break missingId;
      }

      return new DialogEditPresetNameBinding((LinearLayout) rootView, presetName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
