/*
 * Wraps the project-highlights layout: a LinearLayout root with a single RecyclerView child,
 * reached through the gallery field. The inflate overloads inflate the layout and pass its root to
 * bind, which finds the RecyclerView by id and either builds the holder or throws if it is absent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_highlights.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectHighlightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView gallery;

  private FragmentProjectHighlightsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gallery) {
    this.rootView = rootView;
    this.gallery = gallery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and is added afterwards only on request, so the returned
    // root is always the inflated LinearLayout; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_project_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectHighlightsBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup the labeled block still gives the standard failure path: a missing
    // gallery breaks out with id set to R.id.gallery, which the exception then names.
    missingId: {
      id = R.id.gallery;
      RecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      return new FragmentProjectHighlightsBinding((LinearLayout) rootView, gallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
