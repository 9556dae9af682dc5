/*
 * Holds direct references to a badge layout's LinearLayout root and its one required child view,
 * so callers avoid repeated lookups. Both inflate overloads end in bind, which checks that the
 * child exists and then casts the root. A layout whose root is not a LinearLayout fails at that
 * cast with ClassCastException.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class BadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  public final View badge;

  private BadgeBinding(@NonNull LinearLayout rootView, @NonNull View badge) {
    this.rootView = rootView;
    this.badge = badge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false still lets a non-null parent supply layout params, but the view is attached
    // separately below so that bind always receives the inflated root.
    View root = inflater.inflate(R.layout.badge, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new BadgeBinding((LinearLayout) rootView, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
