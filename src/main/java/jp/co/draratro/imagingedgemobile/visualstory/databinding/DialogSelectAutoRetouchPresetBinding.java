/*
 * Binds an auto-retouch preset dialog layout with a LinearLayout root, an edit TextView and a
 * preset-name TextView. The inflate overloads delegate to bind, which looks up both children and
 * builds the binding only if each is found. The public final fields then give callers fixed,
 * direct access to those views for as long as the binding is held.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class DialogSelectAutoRetouchPresetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView presetName;

  private DialogSelectAutoRetouchPresetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editButton, @NonNull TextView presetName) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.presetName = presetName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAutoRetouchPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAutoRetouchPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means bind receives this layout's root. The layout is added to parent
    // only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_auto_retouch_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAutoRetouchPresetBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.edit_button;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // This lookup runs only after edit_button succeeds; a missing preset-name view reports
      // preset_name.
      id = R.id.preset_name;
      TextView presetName = ViewBindings.findChildViewById(rootView, id);
      if (presetName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new DialogSelectAutoRetouchPresetBinding((LinearLayout) rootView, editButton,
          presetName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
