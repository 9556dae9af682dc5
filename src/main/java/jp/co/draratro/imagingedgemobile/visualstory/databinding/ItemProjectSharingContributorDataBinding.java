/*
 * Binds the item_project_sharing_contributor_data layout, a LinearLayout root with a remove
 * ImageView and a MaterialTextView, to final public fields. inflate builds the tree and hands it
 * to bind, which resolves both ids in order and either returns the binding or throws naming the
 * first missing one.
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

public final class ItemProjectSharingContributorDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final MaterialTextView userName;

  private ItemProjectSharingContributorDataBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRemove, @NonNull MaterialTextView userName) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectSharingContributorDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectSharingContributorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached, and parent affects only layout params unless attachToParent
    // asks for addView, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_project_sharing_contributor_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectSharingContributorDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // btn_remove is looked up before user_name, which sets which id the exception reports when
    // both are missing.
    missingId: {
      id = R.id.btn_remove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.user_name;
      // The found view must be a MaterialTextView, and a plain TextView under user_name throws
      // ClassCastException here instead of a missing-id error.
      MaterialTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new ItemProjectSharingContributorDataBinding((LinearLayout) rootView, btnRemove,
          userName);
    }
    // The int id is converted to its resource name so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
