/*
 * Connects the inflated contributor layout to typed references: a LinearLayout root that holds a
 * container LinearLayout, an owner text view and a progress bar. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an existing view tree
 * straight to bind. bind looks up each child by id and either builds the holder with all three or
 * throws, so every public field is non-null once an instance exists.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_contributor.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectContributorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final MaterialTextView owner;

  @NonNull
  public final ProgressBar progress;

  private FragmentProjectContributorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull MaterialTextView owner,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.container = container;
    this.owner = owner;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectContributorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectContributorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false even when attaching, so the parent only supplies layout
    // params and the returned view is the inflated layout itself rather than the parent; attaching
    // is then done by addView, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_project_contributor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectContributorBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required one is reported.
    int id;
    // The labeled block gives one shared failure path: each failed lookup breaks out with id still
    // holding the id that failed, so reaching the line after the block always means a required
    // view was absent.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.owner;
      MaterialTextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentProjectContributorBinding((LinearLayout) rootView, container, owner,
          progress);
    }
    // For example, if owner is absent, id is R.id.owner and the message ends with its full
    // resource name in package:id/owner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
