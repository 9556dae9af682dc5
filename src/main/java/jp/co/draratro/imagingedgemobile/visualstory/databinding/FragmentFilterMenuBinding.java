/*
 * Wraps the filter-menu layout: a CoordinatorLayout holding an anchor bar, a scrim view and five
 * filter sheets. inflate loads it and passes the root to bind. bind looks up each child in a fixed
 * order and wraps every included layout in its own binding class, so the fields expose nested
 * bindings rather than raw views. A binding is returned only when all seven children are found;
 * the first missing one ends the search and bind throws a NullPointerException naming its ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFilterMenuBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FilterAnchorBinding menuBar;

  /**
   * Kept as a plain View; unlike the other children it is not wrapped in a nested binding.
   */
  @NonNull
  public final View scrim;

  @NonNull
  public final FilterCameraBinding sheetCamera;

  @NonNull
  public final FilterContentBinding sheetContent;

  @NonNull
  public final FilterFormatBinding sheetFormat;

  @NonNull
  public final FilterOtherBinding sheetOther;

  @NonNull
  public final FilterRatingBinding sheetRating;

  private FragmentFilterMenuBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FilterAnchorBinding menuBar, @NonNull View scrim,
      @NonNull FilterCameraBinding sheetCamera, @NonNull FilterContentBinding sheetContent,
      @NonNull FilterFormatBinding sheetFormat, @NonNull FilterOtherBinding sheetOther,
      @NonNull FilterRatingBinding sheetRating) {
    this.rootView = rootView;
    this.menuBar = menuBar;
    this.scrim = scrim;
    this.sheetCamera = sheetCamera;
    this.sheetContent = sheetContent;
    this.sheetFormat = sheetFormat;
    this.sheetOther = sheetOther;
    this.sheetRating = sheetRating;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand so bind sees the layout root. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_filter_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFilterMenuBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID most recently looked up, so whichever branch fails first, the code
    // after the block reports that ID.
    missingId: {
      id = R.id.menu_bar;
      View menuBar = ViewBindings.findChildViewById(rootView, id);
      if (menuBar != null) {
        // Each nested bind runs as soon as its view is found, so a failure inside an included
        // layout surfaces before the remaining sheets are looked up.
        FilterAnchorBinding binding_menuBar = FilterAnchorBinding.bind(menuBar);
        id = R.id.scrim;
        View scrim = ViewBindings.findChildViewById(rootView, id);
        if (scrim == null) {
          break missingId;
        }

        id = R.id.sheet_camera;
        View sheetCamera = ViewBindings.findChildViewById(rootView, id);
        // Null checks on included views end their if-blocks rather than breaking, but they fall
        // through to the same exception as the scrim's break.
        if (sheetCamera != null) {
          FilterCameraBinding binding_sheetCamera = FilterCameraBinding.bind(sheetCamera);
          id = R.id.sheet_content;
          View sheetContent = ViewBindings.findChildViewById(rootView, id);
          if (sheetContent != null) {
            FilterContentBinding binding_sheetContent = FilterContentBinding.bind(sheetContent);
            id = R.id.sheet_format;
            View sheetFormat = ViewBindings.findChildViewById(rootView, id);
            if (sheetFormat != null) {
              FilterFormatBinding binding_sheetFormat = FilterFormatBinding.bind(sheetFormat);
              id = R.id.sheet_other;
              View sheetOther = ViewBindings.findChildViewById(rootView, id);
              if (sheetOther != null) {
                FilterOtherBinding binding_sheetOther = FilterOtherBinding.bind(sheetOther);
                id = R.id.sheet_rating;
                View sheetRating = ViewBindings.findChildViewById(rootView, id);
                if (sheetRating != null) {
                  FilterRatingBinding binding_sheetRating = FilterRatingBinding.bind(sheetRating);
                  // The root must be a CoordinatorLayout or this cast throws ClassCastException.
                  return new FragmentFilterMenuBinding((CoordinatorLayout) rootView,
                      binding_menuBar, scrim, binding_sheetCamera, binding_sheetContent,
                      binding_sheetFormat, binding_sheetOther, binding_sheetRating);
                }
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
