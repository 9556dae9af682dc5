/*
 * Binds the item_project_sharing_data layout, a LinearLayout root with a remove ImageView and two
 * MaterialTextView fields, to final public fields. inflate creates the views and delegates to
 * bind, which checks btn_remove, label and user_name in that order and returns a fully populated
 * binding or throws naming the first absent id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectSharingDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final MaterialTextView userName;

  private ItemProjectSharingDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRemove, @NonNull MaterialTextView label,
      @NonNull MaterialTextView userName) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.label = label;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectSharingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectSharingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params. A true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_project_sharing_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectSharingDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The block exits at the first miss. For example, with label missing, id is R.id.label and
    // user_name is never looked up.
    missingId: {
      id = R.id.btn_remove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.label;
      // Both text fields must be MaterialTextView instances, or the assignment fails with
      // ClassCastException.
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.user_name;
      MaterialTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children are found.
      return new ItemProjectSharingDataBinding((LinearLayout) rootView, btnRemove, label, userName);
    }
    // The message carries the resource name of the id that failed, not its raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
