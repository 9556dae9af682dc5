/*
 * Gives typed access to the nine child views of the filter_content layout: a reset button, four
 * MaterialCheckBox views and four MaterialTextView labels whose names pair with the checkboxes.
 * inflate builds the tree and calls bind. bind looks up every id under the root in a fixed order
 * and passes the views to the private constructor, or it throws for the first missing id. Every
 * field is final and set only in that constructor.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FilterContentBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout; it is what getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id name here matches btn_filter_reset in the filter_camera binding. That is harmless
   * because each bind searches only the tree under the root it is given.
   */
  @NonNull
  public final MaterialButton btnFilterReset;

  @NonNull
  public final MaterialCheckBox checkboxCake;

  @NonNull
  public final MaterialCheckBox checkboxFood;

  @NonNull
  public final MaterialCheckBox checkboxJewelry;

  @NonNull
  public final MaterialCheckBox checkboxTableware;

  /**
   * Labels are separate fields from their checkboxes, and each one is looked up on its own, so a
   * layout with a checkbox but no matching label still fails in bind.
   */
  @NonNull
  public final MaterialTextView labelCake;

  @NonNull
  public final MaterialTextView labelFood;

  @NonNull
  public final MaterialTextView labelJewelry;

  @NonNull
  public final MaterialTextView labelTableware;

  private FilterContentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFilterReset, @NonNull MaterialCheckBox checkboxCake,
      @NonNull MaterialCheckBox checkboxFood, @NonNull MaterialCheckBox checkboxJewelry,
      @NonNull MaterialCheckBox checkboxTableware, @NonNull MaterialTextView labelCake,
      @NonNull MaterialTextView labelFood, @NonNull MaterialTextView labelJewelry,
      @NonNull MaterialTextView labelTableware) {
    this.rootView = rootView;
    this.btnFilterReset = btnFilterReset;
    this.checkboxCake = checkboxCake;
    this.checkboxFood = checkboxFood;
    this.checkboxJewelry = checkboxJewelry;
    this.checkboxTableware = checkboxTableware;
    this.labelCake = labelCake;
    this.labelFood = labelFood;
    this.labelJewelry = labelJewelry;
    this.labelTableware = labelTableware;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root view is built without parent LayoutParams and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false so that inflate returns the inflated root; the parent only
    // shapes the LayoutParams, and attaching is done by the addView call below when requested.
    View root = inflater.inflate(R.layout.filter_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All required-view checks live in bind, so inflate either returns a complete binding or
    // throws.
    return bind(root);
  }

  @NonNull
  public static FilterContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_filter_reset;
      MaterialButton btnFilterReset = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterReset == null) {
        break missingId;
      }

      // All four checkboxes are checked before any label. If checkbox_food and label_cake were
      // both absent, the error would name checkbox_food, because the label lookups are never
      // reached.
      id = R.id.checkbox_cake;
      MaterialCheckBox checkboxCake = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCake == null) {
        break missingId;
      }

      id = R.id.checkbox_food;
      MaterialCheckBox checkboxFood = ViewBindings.findChildViewById(rootView, id);
      if (checkboxFood == null) {
        break missingId;
      }

      id = R.id.checkbox_jewelry;
      MaterialCheckBox checkboxJewelry = ViewBindings.findChildViewById(rootView, id);
      if (checkboxJewelry == null) {
        break missingId;
      }

      id = R.id.checkbox_tableware;
      MaterialCheckBox checkboxTableware = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTableware == null) {
        break missingId;
      }

      // The label lookups start only after every checkbox has been found, and they follow the same
      // cake, food, jewelry, tableware order.
      id = R.id.label_cake;
      MaterialTextView labelCake = ViewBindings.findChildViewById(rootView, id);
      if (labelCake == null) {
        break missingId;
      }

      id = R.id.label_food;
      MaterialTextView labelFood = ViewBindings.findChildViewById(rootView, id);
      if (labelFood == null) {
        break missingId;
      }

      id = R.id.label_jewelry;
      MaterialTextView labelJewelry = ViewBindings.findChildViewById(rootView, id);
      if (labelJewelry == null) {
        break missingId;
      }

      id = R.id.label_tableware;
      MaterialTextView labelTableware = ViewBindings.findChildViewById(rootView, id);
      if (labelTableware == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes only after all nine lookups succeed, so a root
      // of another type throws ClassCastException only once every child is present.
      return new FilterContentBinding((LinearLayout) rootView, btnFilterReset, checkboxCake,
          checkboxFood, checkboxJewelry, checkboxTableware, labelCake, labelFood, labelJewelry,
          labelTableware);
    }
    // Reached only through a break. getResourceName expands the failed id to a package:type/entry
    // string, for example one ending in id/label_tableware when that label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
