/*
 * Binds the fourteen child views of the item_project_list layout (images, text fields and two
 * nested containers) to final fields under a ConstraintLayout root. Both inflate overloads create
 * the view tree and hand it to bind, which resolves each id in a fixed order and either returns a
 * fully populated binding or throws naming the first absent id. Once built, the binding only
 * exposes the views; deciding their text, images or visibility is left to the caller.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Each public field is non-null once constructed, so callers can set text or images without null
 * checks.
 */
public final class ItemProjectListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView projectCover;

  /**
   * This container is a ConstraintLayout of its own, separate from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout projectCoverContainer;

  @NonNull
  public final TextView projectDisplayName;

  @NonNull
  public final TextView projectExpirationDate;

  /**
   * The row's expiration layout and expiration date text are looked up independently, and both
   * must exist for binding to succeed.
   */
  @NonNull
  public final LinearLayout projectExpirationLayout;

  @NonNull
  public final ImageView projectFolder;

  /**
   * projectFolder and projectFolderCurrent are both bound every time, and nothing here chooses
   * which one is shown.
   */
  @NonNull
  public final ImageView projectFolderCurrent;

  @NonNull
  public final ImageView projectLiveIcon;

  @NonNull
  public final ImageView projectMenuDots;

  @NonNull
  public final TextView projectOpeningDate;

  @NonNull
  public final ImageView projectPublishedIndicator;

  @NonNull
  public final ImageView projectShareIcon;

  @NonNull
  public final TextView projectShareName;

  @NonNull
  public final TextView projectSubtitle;

  /**
   * The constructor is private, so bind is the only way to obtain an instance, and it passes only
   * views it has already checked.
   */
  private ItemProjectListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView projectCover, @NonNull ConstraintLayout projectCoverContainer,
      @NonNull TextView projectDisplayName, @NonNull TextView projectExpirationDate,
      @NonNull LinearLayout projectExpirationLayout, @NonNull ImageView projectFolder,
      @NonNull ImageView projectFolderCurrent, @NonNull ImageView projectLiveIcon,
      @NonNull ImageView projectMenuDots, @NonNull TextView projectOpeningDate,
      @NonNull ImageView projectPublishedIndicator, @NonNull ImageView projectShareIcon,
      @NonNull TextView projectShareName, @NonNull TextView projectSubtitle) {
    this.rootView = rootView;
    this.projectCover = projectCover;
    this.projectCoverContainer = projectCoverContainer;
    this.projectDisplayName = projectDisplayName;
    this.projectExpirationDate = projectExpirationDate;
    this.projectExpirationLayout = projectExpirationLayout;
    this.projectFolder = projectFolder;
    this.projectFolderCurrent = projectFolderCurrent;
    this.projectLiveIcon = projectLiveIcon;
    this.projectMenuDots = projectMenuDots;
    this.projectOpeningDate = projectOpeningDate;
    this.projectPublishedIndicator = projectPublishedIndicator;
    this.projectShareIcon = projectShareIcon;
    this.projectShareName = projectShareName;
    this.projectSubtitle = projectSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and parent only lends its layout params. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_project_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, and the first null leaves the block with id still holding that
    // view's id. For example, if project_cover is found but project_cover_container is not, id is
    // R.id.project_cover_container and the later ids through project_subtitle are never checked.
    missingId: {
      id = R.id.project_cover;
      ImageView projectCover = ViewBindings.findChildViewById(rootView, id);
      if (projectCover == null) {
        break missingId;
      }

      id = R.id.project_cover_container;
      // findChildViewById searches the whole subtree below rootView, so a view nested inside this
      // container is still found from the root.
      ConstraintLayout projectCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (projectCoverContainer == null) {
        break missingId;
      }

      id = R.id.project_display_name;
      // If the view found under an id is not a TextView, the assignment throws ClassCastException
      // instead of reaching the missing-id path.
      TextView projectDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (projectDisplayName == null) {
        break missingId;
      }

      id = R.id.project_expiration_date;
      TextView projectExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (projectExpirationDate == null) {
        break missingId;
      }

      id = R.id.project_expiration_layout;
      LinearLayout projectExpirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (projectExpirationLayout == null) {
        break missingId;
      }

      id = R.id.project_folder;
      ImageView projectFolder = ViewBindings.findChildViewById(rootView, id);
      if (projectFolder == null) {
        break missingId;
      }

      id = R.id.project_folder_current;
      ImageView projectFolderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (projectFolderCurrent == null) {
        break missingId;
      }

      id = R.id.project_live_icon;
      ImageView projectLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (projectLiveIcon == null) {
        break missingId;
      }

      id = R.id.project_menu_dots;
      ImageView projectMenuDots = ViewBindings.findChildViewById(rootView, id);
      if (projectMenuDots == null) {
        break missingId;
      }

      id = R.id.project_opening_date;
      TextView projectOpeningDate = ViewBindings.findChildViewById(rootView, id);
      if (projectOpeningDate == null) {
        break missingId;
      }

      id = R.id.project_published_indicator;
      ImageView projectPublishedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (projectPublishedIndicator == null) {
        break missingId;
      }

      id = R.id.project_share_icon;
      ImageView projectShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (projectShareIcon == null) {
        break missingId;
      }

      id = R.id.project_share_name;
      TextView projectShareName = ViewBindings.findChildViewById(rootView, id);
      if (projectShareName == null) {
        break missingId;
      }

      id = R.id.project_subtitle;
      TextView projectSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (projectSubtitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only now, after all fourteen lookups have succeeded.
      return new ItemProjectListBinding((ConstraintLayout) rootView, projectCover,
          projectCoverContainer, projectDisplayName, projectExpirationDate,
          projectExpirationLayout, projectFolder, projectFolderCurrent, projectLiveIcon,
          projectMenuDots, projectOpeningDate, projectPublishedIndicator, projectShareIcon,
          projectShareName, projectSubtitle);
    }
    // getResourceName turns the int id into a readable name, such as one ending in
    // id/project_menu_dots, so the exception points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
