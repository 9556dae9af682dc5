/*
 * Holds typed references to the project-gallery layout, whose root is a GestureLayout and whose
 * eleven required children include a TabLayout, several buttons, an empty-state layout, a
 * RecyclerView and two fragment containers. Both inflate overloads funnel into bind, which
 * resolves the children one by one and builds the holder only when all eleven are found; otherwise
 * it throws, naming the first absent id. Once constructed, every field is non-null and fixed, and
 * getRoot returns the GestureLayout the lookups were made from.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GestureLayout;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_gallery.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectGalleryBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type narrows to GestureLayout so
   * callers get the custom layout without a cast.
   */
  @NonNull
  private final GestureLayout rootView;

  @NonNull
  public final ImageButton allAction;

  @NonNull
  public final LinearLayout contentsEmptyView;

  @NonNull
  public final ImageButton contentsSyncBtn;

  @NonNull
  public final MaterialButton eventViewButton;

  @NonNull
  public final FragmentContainerView fcv;

  @NonNull
  public final RecyclerView gallery;

  @NonNull
  public final FragmentContainerView icv;

  @NonNull
  public final Button importButton;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialButton timeViewButton;

  @NonNull
  public final TextView viewLabel;

  private FragmentProjectGalleryBinding(@NonNull GestureLayout rootView,
      @NonNull ImageButton allAction, @NonNull LinearLayout contentsEmptyView,
      @NonNull ImageButton contentsSyncBtn, @NonNull MaterialButton eventViewButton,
      @NonNull FragmentContainerView fcv, @NonNull RecyclerView gallery,
      @NonNull FragmentContainerView icv, @NonNull Button importButton, @NonNull TabLayout tabs,
      @NonNull MaterialButton timeViewButton, @NonNull TextView viewLabel) {
    this.rootView = rootView;
    this.allAction = allAction;
    this.contentsEmptyView = contentsEmptyView;
    this.contentsSyncBtn = contentsSyncBtn;
    this.eventViewButton = eventViewButton;
    this.fcv = fcv;
    this.gallery = gallery;
    this.icv = icv;
    this.importButton = importButton;
    this.tabs = tabs;
    this.timeViewButton = timeViewButton;
    this.viewLabel = viewLabel;
  }

  @Override
  @NonNull
  public GestureLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied; pass the real container to the three-argument form when
    // one exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so inflate returns the layout's own root rather than the
    // parent; attaching happens separately below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_project_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectGalleryBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required one is reported.
    int id;
    // The order of the lookups decides which id is reported: if both gallery and tabs are absent,
    // gallery is checked first, so the exception names gallery. Each break leaves id at the
    // failing lookup.
    missingId: {
      id = R.id.all_action;
      ImageButton allAction = ViewBindings.findChildViewById(rootView, id);
      if (allAction == null) {
        break missingId;
      }

      id = R.id.contents_empty_view;
      LinearLayout contentsEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (contentsEmptyView == null) {
        break missingId;
      }

      id = R.id.contents_sync_btn;
      ImageButton contentsSyncBtn = ViewBindings.findChildViewById(rootView, id);
      if (contentsSyncBtn == null) {
        break missingId;
      }

      id = R.id.event_view_button;
      MaterialButton eventViewButton = ViewBindings.findChildViewById(rootView, id);
      if (eventViewButton == null) {
        break missingId;
      }

      // fcv and icv are both FragmentContainerView and are told apart only by id; a view of the
      // wrong type under either id fails at the assignment with ClassCastException, not with the
      // missing-view message.
      id = R.id.fcv;
      FragmentContainerView fcv = ViewBindings.findChildViewById(rootView, id);
      if (fcv == null) {
        break missingId;
      }

      id = R.id.gallery;
      RecyclerView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.icv;
      FragmentContainerView icv = ViewBindings.findChildViewById(rootView, id);
      if (icv == null) {
        break missingId;
      }

      id = R.id.import_button;
      Button importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.time_view_button;
      MaterialButton timeViewButton = ViewBindings.findChildViewById(rootView, id);
      if (timeViewButton == null) {
        break missingId;
      }

      id = R.id.view_label;
      TextView viewLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root cast throws
      // ClassCastException if the root is not a GestureLayout.
      return new FragmentProjectGalleryBinding((GestureLayout) rootView, allAction,
          contentsEmptyView, contentsSyncBtn, eventViewButton, fcv, gallery, icv, importButton,
          tabs, timeViewButton, viewLabel);
    }
    // getResourceName turns the numeric id back into its package:id/entry name, so the message
    // shows the id as written in the layout, for example ending in id/import_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
