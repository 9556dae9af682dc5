/*
 * Binds the project-list layout: a ConstraintLayout root that holds a create button built as a
 * LinearLayout, a divider view, a RecyclerView for the list and a SwipeRefreshLayout. Both inflate
 * overloads inflate that layout and delegate to bind, which finds the four children in a fixed
 * order and either constructs the holder with all of them or throws for the first one missing.
 * Every field is final and non-null once an instance exists.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_list.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout createButton;

  /**
   * Typed as a plain View, so any view class under this id is accepted and the cast for this
   * lookup cannot fail.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView projectList;

  @NonNull
  public final SwipeRefreshLayout projectListContainer;

  private FragmentProjectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout createButton, @NonNull View divider, @NonNull RecyclerView projectList,
      @NonNull SwipeRefreshLayout projectListContainer) {
    this.rootView = rootView;
    this.createButton = createButton;
    this.divider = divider;
    this.projectList = projectList;
    this.projectListContainer = projectListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so the returned view is its own
    // ConstraintLayout root; the optional parent only supplies layout params, and attachToParent
    // true needs it non-null.
    View root = inflater.inflate(R.layout.fragment_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectListBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required one is reported.
    int id;
    // The lookup order is create_button, divider, project_list, then project_list_container; if
    // both list views are absent, the message names project_list. Each break carries the failing
    // id out in id.
    missingId: {
      id = R.id.create_button;
      LinearLayout createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.project_list;
      RecyclerView projectList = ViewBindings.findChildViewById(rootView, id);
      if (projectList == null) {
        break missingId;
      }

      id = R.id.project_list_container;
      SwipeRefreshLayout projectListContainer = ViewBindings.findChildViewById(rootView, id);
      if (projectListContainer == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast fails with ClassCastException
      // if the view is not a ConstraintLayout.
      return new FragmentProjectListBinding((ConstraintLayout) rootView, createButton, divider,
          projectList, projectListContainer);
    }
    // For example, if only the SwipeRefreshLayout is missing, id is R.id.project_list_container
    // and the message ends with its package:id/project_list_container name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
