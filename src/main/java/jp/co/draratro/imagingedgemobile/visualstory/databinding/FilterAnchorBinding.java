/*
 * Gives typed access to the ten child views of the filter_anchor layout. These are a set of
 * Material buttons, a LinearLayout, a MaterialButtonToggleGroup and the app's ToggleSwitchView.
 * inflate builds the tree from the layout and calls bind. bind checks each id under the root in
 * order and either builds the instance or throws for the first id it is missing. Unlike the editor
 * bindings, there is no container field here; the root can be reached only through getRoot.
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
import com.google.android.material.button.MaterialButtonToggleGroup;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleSwitchView;

public final class FilterAnchorBinding implements ViewBinding {
  /**
   * The object bind received, cast to LinearLayout; it is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnFilterCamera;

  @NonNull
  public final MaterialButton btnFilterContent;

  @NonNull
  public final MaterialButton btnFilterFormat;

  @NonNull
  public final MaterialButton btnFilterOther;

  @NonNull
  public final MaterialButton btnFilterRating;

  /**
   * Although named as fillers, filler1 and filler2 are just as required as the other views: bind
   * throws if either id is missing under the root.
   */
  @NonNull
  public final MaterialButton filler1;

  @NonNull
  public final MaterialButton filler2;

  @NonNull
  public final LinearLayout filterSwitchView;

  @NonNull
  public final MaterialButtonToggleGroup filterToggleGroup;

  /**
   * findChildViewById returns a generic type, so the checked cast happens at the assignment in
   * bind. A view under this id of another class would fail there with ClassCastException rather
   * than with the missing-view message.
   */
  @NonNull
  public final ToggleSwitchView switchFilterMaster;

  private FilterAnchorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFilterCamera, @NonNull MaterialButton btnFilterContent,
      @NonNull MaterialButton btnFilterFormat, @NonNull MaterialButton btnFilterOther,
      @NonNull MaterialButton btnFilterRating, @NonNull MaterialButton filler1,
      @NonNull MaterialButton filler2, @NonNull LinearLayout filterSwitchView,
      @NonNull MaterialButtonToggleGroup filterToggleGroup,
      @NonNull ToggleSwitchView switchFilterMaster) {
    this.rootView = rootView;
    this.btnFilterCamera = btnFilterCamera;
    this.btnFilterContent = btnFilterContent;
    this.btnFilterFormat = btnFilterFormat;
    this.btnFilterOther = btnFilterOther;
    this.btnFilterRating = btnFilterRating;
    this.filler1 = filler1;
    this.filler2 = filler2;
    this.filterSwitchView = filterSwitchView;
    this.filterToggleGroup = filterToggleGroup;
    this.switchFilterMaster = switchFilterMaster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root view is created without parent LayoutParams and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false: the parent serves only to build the root's LayoutParams,
    // and the addView below attaches the view. This keeps the return value the inflated root, not
    // the parent.
    View root = inflater.inflate(R.layout.filter_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id is reported from bind, so inflate never returns a binding with an unset
    // field.
    return bind(root);
  }

  @NonNull
  public static FilterAnchorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these ten lookups decides which id the error names. With btn_filter_other and
      // switch_filter_master both absent, btn_filter_other is reported and the rest are never
      // checked.
      id = R.id.btn_filter_camera;
      MaterialButton btnFilterCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCamera == null) {
        break missingId;
      }

      id = R.id.btn_filter_content;
      MaterialButton btnFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterContent == null) {
        break missingId;
      }

      id = R.id.btn_filter_format;
      MaterialButton btnFilterFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterFormat == null) {
        break missingId;
      }

      id = R.id.btn_filter_other;
      MaterialButton btnFilterOther = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterOther == null) {
        break missingId;
      }

      id = R.id.btn_filter_rating;
      MaterialButton btnFilterRating = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterRating == null) {
        break missingId;
      }

      id = R.id.filler1;
      MaterialButton filler1 = ViewBindings.findChildViewById(rootView, id);
      if (filler1 == null) {
        break missingId;
      }

      id = R.id.filler2;
      MaterialButton filler2 = ViewBindings.findChildViewById(rootView, id);
      if (filler2 == null) {
        break missingId;
      }

      id = R.id.filter_switch_view;
      LinearLayout filterSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitchView == null) {
        break missingId;
      }

      // findChildViewById searches the tree under rootView, so this succeeds wherever the group
      // sits in the hierarchy, not only when it is a direct child of the root.
      id = R.id.filter_toggle_group;
      MaterialButtonToggleGroup filterToggleGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterToggleGroup == null) {
        break missingId;
      }

      id = R.id.switch_filter_master;
      ToggleSwitchView switchFilterMaster = ViewBindings.findChildViewById(rootView, id);
      if (switchFilterMaster == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all ten lookups have succeeded, so a
      // root of another type fails with ClassCastException only once every child was found.
      return new FilterAnchorBinding((LinearLayout) rootView, btnFilterCamera, btnFilterContent,
          btnFilterFormat, btnFilterOther, btnFilterRating, filler1, filler2, filterSwitchView,
          filterToggleGroup, switchFilterMaster);
    }
    // Reached only through a break. getResourceName turns the stored id into a package:type/entry
    // name; for example, a missing filler2 gives a message ending in id/filler2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
