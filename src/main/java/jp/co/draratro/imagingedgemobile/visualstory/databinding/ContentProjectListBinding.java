/*
 * Wraps a project-list content layout whose ConstraintLayout root has no required children, so
 * binding only checks and casts the root. Both inflate overloads end in bind; the one-argument
 * form inflates without a parent and attaches nothing.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ContentProjectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentProjectListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached; if attachToParent is true, parent must be non-null because
    // it is added with addView.
    View root = inflater.inflate(R.layout.content_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentProjectListBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored silently.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContentProjectListBinding((ConstraintLayout) rootView);
  }
}
