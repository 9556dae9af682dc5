/*
 * Holds direct references to the root LinearLayout of the item_project_highlights layout, its two
 * ToggleButton children and its ImageView, so callers reach them without repeated lookups. Both
 * inflate overloads end in bind, which checks every required child and builds the holder with
 * final fields, and getRoot returns the top view to place in a list or parent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectHighlightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton coverFlag;

  @NonNull
  public final ToggleButton highlightFlag;

  @NonNull
  public final ImageView thumbnail;

  private ItemProjectHighlightsBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton coverFlag, @NonNull ToggleButton highlightFlag,
      @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.coverFlag = coverFlag;
    this.highlightFlag = highlightFlag;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets parent supply layout params while the view stays
    // detached. It is added below only on request, so parent must be non-null whenever
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.item_project_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectHighlightsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Children are checked in field order, so when several are missing the exception names the
    // earliest one: cover_flag before highlight_flag before thumbnail.
    missingId: {
      id = R.id.cover_flag;
      ToggleButton coverFlag = ViewBindings.findChildViewById(rootView, id);
      if (coverFlag == null) {
        break missingId;
      }

      id = R.id.highlight_flag;
      ToggleButton highlightFlag = ViewBindings.findChildViewById(rootView, id);
      if (highlightFlag == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast runs only after every child is found, and a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemProjectHighlightsBinding((LinearLayout) rootView, coverFlag, highlightFlag,
          thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
