/*
 * Wraps a gallery label item whose FrameLayout root holds two ConstraintLayout groups, categorized
 * and uncategorized. Each group has name and count text, plus a time text in the first and a
 * Button in the second. The inflate overloads build item_project_gallery_label_event and call
 * bind. bind requires all eight children, so both groups are bound together, whichever one the
 * caller makes visible.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectGalleryLabelEventBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four categorized fields form one group, looked up first in bind.
   */
  @NonNull
  public final ConstraintLayout categorizedView;

  @NonNull
  public final MaterialTextView categorizedViewCount;

  @NonNull
  public final MaterialTextView categorizedViewName;

  @NonNull
  public final MaterialTextView categorizedViewTime;

  /**
   * The four uncategorized fields form the second group, looked up after all categorized ones.
   */
  @NonNull
  public final ConstraintLayout uncategorizedView;

  /**
   * This is the only Button in the item; any click handling is attached by the caller through this
   * field.
   */
  @NonNull
  public final Button uncategorizedViewCategorize;

  @NonNull
  public final MaterialTextView uncategorizedViewCount;

  @NonNull
  public final MaterialTextView uncategorizedViewName;

  /**
   * Reached only from bind once all eight lookups have returned non-null views.
   */
  private ItemProjectGalleryLabelEventBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout categorizedView, @NonNull MaterialTextView categorizedViewCount,
      @NonNull MaterialTextView categorizedViewName, @NonNull MaterialTextView categorizedViewTime,
      @NonNull ConstraintLayout uncategorizedView, @NonNull Button uncategorizedViewCategorize,
      @NonNull MaterialTextView uncategorizedViewCount,
      @NonNull MaterialTextView uncategorizedViewName) {
    this.rootView = rootView;
    this.categorizedView = categorizedView;
    this.categorizedViewCount = categorizedViewCount;
    this.categorizedViewName = categorizedViewName;
    this.categorizedViewTime = categorizedViewTime;
    this.uncategorizedView = uncategorizedView;
    this.uncategorizedViewCategorize = uncategorizedViewCategorize;
    this.uncategorizedViewCount = uncategorizedViewCount;
    this.uncategorizedViewName = uncategorizedViewName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectGalleryLabelEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectGalleryLabelEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params at inflation time. An attached result needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_project_gallery_label_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectGalleryLabelEventBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    // The order is categorized_view, its count, name and time, then the uncategorized group. If
    // only uncategorized_view_count and categorized_view_time are absent, categorized_view_time is
    // reported.
    missingId: {
      id = R.id.categorized_view;
      ConstraintLayout categorizedView = ViewBindings.findChildViewById(rootView, id);
      if (categorizedView == null) {
        break missingId;
      }

      id = R.id.categorized_view_count;
      MaterialTextView categorizedViewCount = ViewBindings.findChildViewById(rootView, id);
      if (categorizedViewCount == null) {
        break missingId;
      }

      id = R.id.categorized_view_name;
      MaterialTextView categorizedViewName = ViewBindings.findChildViewById(rootView, id);
      if (categorizedViewName == null) {
        break missingId;
      }

      id = R.id.categorized_view_time;
      MaterialTextView categorizedViewTime = ViewBindings.findChildViewById(rootView, id);
      if (categorizedViewTime == null) {
        break missingId;
      }

      id = R.id.uncategorized_view;
      ConstraintLayout uncategorizedView = ViewBindings.findChildViewById(rootView, id);
      if (uncategorizedView == null) {
        break missingId;
      }

      id = R.id.uncategorized_view_categorize;
      Button uncategorizedViewCategorize = ViewBindings.findChildViewById(rootView, id);
      if (uncategorizedViewCategorize == null) {
        break missingId;
      }

      id = R.id.uncategorized_view_count;
      MaterialTextView uncategorizedViewCount = ViewBindings.findChildViewById(rootView, id);
      if (uncategorizedViewCount == null) {
        break missingId;
      }

      id = R.id.uncategorized_view_name;
      MaterialTextView uncategorizedViewName = ViewBindings.findChildViewById(rootView, id);
      if (uncategorizedViewName == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root and throws ClassCastException for any other root type.
      return new ItemProjectGalleryLabelEventBinding((FrameLayout) rootView, categorizedView,
          categorizedViewCount, categorizedViewName, categorizedViewTime, uncategorizedView,
          uncategorizedViewCategorize, uncategorizedViewCount, uncategorizedViewName);
    }
    // The reported name takes the package:id/entry form, for example ending in
    // id/uncategorized_view_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
