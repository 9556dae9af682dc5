/*
 * Gives a fragment typed, ready-made references to the views of the project confirmation layout so
 * it never has to look them up by ID itself. A caller gets an instance from one of the two inflate
 * methods, which build the tree from R.layout.fragment_project_confirmation and pass it to bind,
 * or calls bind directly on a tree it already has. bind checks each required ID in a fixed order
 * and then either returns an instance with every field filled or throws, naming the first ID it
 * could not find. The fields are final and are set once in the private constructor, so an instance
 * never holds a null or a swapped view.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentProjectConfirmationBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as LinearLayout because bind casts the root to
   * that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPreview;

  /**
   * Bound separately from btnPreview, so the button and the FrameLayout that wraps it can be
   * handled on their own, for example hidden as a unit through this container.
   */
  @NonNull
  public final FrameLayout btnPreviewLayout;

  @NonNull
  public final TextView commonPreview;

  @NonNull
  public final TextView contentsCount;

  @NonNull
  public final ImageView cover;

  /**
   * A ConstraintLayout container rather than a single widget, so a visibility change made here
   * applies to every child it holds.
   */
  @NonNull
  public final ConstraintLayout galleryPasswordArea;

  @NonNull
  public final TextView labelContentsCount;

  @NonNull
  public final TextView labelContentsToDeliver;

  @NonNull
  public final TextView labelCover;

  @NonNull
  public final TextView labelGalleryCompleted;

  @NonNull
  public final TextView labelNickname;

  @NonNull
  public final TextView labelPhotoCount;

  @NonNull
  public final TextView labelProjectDate;

  @NonNull
  public final TextView labelProjectSubtitle;

  @NonNull
  public final TextView labelProjectTitle;

  @NonNull
  public final TextView labelProjectWatermark;

  @NonNull
  public final TextView labelVideoCount;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView noteLaunchBrowser;

  @NonNull
  public final TextView openProjectSettings;

  @NonNull
  public final TextView openUserSettings;

  @NonNull
  public final TextView photoCount;

  @NonNull
  public final TextView projectDate;

  @NonNull
  public final TextView projectSubtitle;

  @NonNull
  public final TextView projectTitle;

  @NonNull
  public final TextView projectWatermark;

  @NonNull
  public final TextView titleProjectInfo;

  @NonNull
  public final TextView videoCount;

  /**
   * Private, so bind is the only way to obtain an instance and every argument comes from a lookup
   * that succeeded. Most parameters are TextViews taken by position, so if the order here and the
   * order in bind's call stopped matching, the code would still compile but fields would point at
   * the wrong views.
   */
  private FragmentProjectConfirmationBinding(@NonNull LinearLayout rootView, @NonNull Button btnPreview,
      @NonNull FrameLayout btnPreviewLayout, @NonNull TextView commonPreview,
      @NonNull TextView contentsCount, @NonNull ImageView cover,
      @NonNull ConstraintLayout galleryPasswordArea, @NonNull TextView labelContentsCount,
      @NonNull TextView labelContentsToDeliver, @NonNull TextView labelCover,
      @NonNull TextView labelGalleryCompleted, @NonNull TextView labelNickname,
      @NonNull TextView labelPhotoCount, @NonNull TextView labelProjectDate,
      @NonNull TextView labelProjectSubtitle, @NonNull TextView labelProjectTitle,
      @NonNull TextView labelProjectWatermark, @NonNull TextView labelVideoCount,
      @NonNull TextView nickname, @NonNull TextView noteLaunchBrowser,
      @NonNull TextView openProjectSettings, @NonNull TextView openUserSettings,
      @NonNull TextView photoCount, @NonNull TextView projectDate,
      @NonNull TextView projectSubtitle, @NonNull TextView projectTitle,
      @NonNull TextView projectWatermark, @NonNull TextView titleProjectInfo,
      @NonNull TextView videoCount) {
    this.rootView = rootView;
    this.btnPreview = btnPreview;
    this.btnPreviewLayout = btnPreviewLayout;
    this.commonPreview = commonPreview;
    this.contentsCount = contentsCount;
    this.cover = cover;
    this.galleryPasswordArea = galleryPasswordArea;
    this.labelContentsCount = labelContentsCount;
    this.labelContentsToDeliver = labelContentsToDeliver;
    this.labelCover = labelCover;
    this.labelGalleryCompleted = labelGalleryCompleted;
    this.labelNickname = labelNickname;
    this.labelPhotoCount = labelPhotoCount;
    this.labelProjectDate = labelProjectDate;
    this.labelProjectSubtitle = labelProjectSubtitle;
    this.labelProjectTitle = labelProjectTitle;
    this.labelProjectWatermark = labelProjectWatermark;
    this.labelVideoCount = labelVideoCount;
    this.nickname = nickname;
    this.noteLaunchBrowser = noteLaunchBrowser;
    this.openProjectSettings = openProjectSettings;
    this.openUserSettings = openUserSettings;
    this.photoCount = photoCount;
    this.projectDate = projectDate;
    this.projectSubtitle = projectSubtitle;
    this.projectTitle = projectTitle;
    this.projectWatermark = projectWatermark;
    this.titleProjectInfo = titleProjectInfo;
    this.videoCount = videoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout at the top of the bound tree, the view to attach or hand to
    // whatever hosts this layout.
    return rootView;
  }

  @NonNull
  public static FragmentProjectConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no parent to turn the root element's layout
    // attributes into LayoutParams, and the result is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root itself rather than the parent;
    // the parent only supplies LayoutParams. Attaching is done by hand below, so attachToParent
    // set to true with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_project_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so both inflate paths give the
    // same result.
    return bind(root);
  }

  /**
   * Expects rootView to be a LinearLayout with every ID below somewhere beneath it; otherwise it
   * throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentProjectConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A labelled block used as an early exit: each break skips the return and falls through to the
    // throw. id is set before every lookup, so at that point it holds the ID that failed. For
    // example, if btn_preview and btn_preview_layout are found but common_preview is not, id is
    // R.id.common_preview when the block is left.
    missingId: {
      id = R.id.btn_preview;
      // findChildViewById is generic and takes its result type from the variable, so a view of
      // another class under this ID raises a ClassCastException here rather than returning null.
      Button btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.btn_preview_layout;
      FrameLayout btnPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviewLayout == null) {
        break missingId;
      }

      id = R.id.common_preview;
      TextView commonPreview = ViewBindings.findChildViewById(rootView, id);
      if (commonPreview == null) {
        break missingId;
      }

      id = R.id.contents_count;
      TextView contentsCount = ViewBindings.findChildViewById(rootView, id);
      if (contentsCount == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.gallery_password_area;
      ConstraintLayout galleryPasswordArea = ViewBindings.findChildViewById(rootView, id);
      if (galleryPasswordArea == null) {
        break missingId;
      }

      id = R.id.label_contents_count;
      TextView labelContentsCount = ViewBindings.findChildViewById(rootView, id);
      if (labelContentsCount == null) {
        break missingId;
      }

      id = R.id.label_contents_to_deliver;
      TextView labelContentsToDeliver = ViewBindings.findChildViewById(rootView, id);
      if (labelContentsToDeliver == null) {
        break missingId;
      }

      id = R.id.label_cover;
      TextView labelCover = ViewBindings.findChildViewById(rootView, id);
      if (labelCover == null) {
        break missingId;
      }

      id = R.id.label_gallery_completed;
      TextView labelGalleryCompleted = ViewBindings.findChildViewById(rootView, id);
      if (labelGalleryCompleted == null) {
        break missingId;
      }

      id = R.id.label_nickname;
      TextView labelNickname = ViewBindings.findChildViewById(rootView, id);
      if (labelNickname == null) {
        break missingId;
      }

      id = R.id.label_photo_count;
      TextView labelPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (labelPhotoCount == null) {
        break missingId;
      }

      id = R.id.label_project_date;
      TextView labelProjectDate = ViewBindings.findChildViewById(rootView, id);
      if (labelProjectDate == null) {
        break missingId;
      }

      id = R.id.label_project_subtitle;
      TextView labelProjectSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (labelProjectSubtitle == null) {
        break missingId;
      }

      id = R.id.label_project_title;
      TextView labelProjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelProjectTitle == null) {
        break missingId;
      }

      id = R.id.label_project_watermark;
      TextView labelProjectWatermark = ViewBindings.findChildViewById(rootView, id);
      if (labelProjectWatermark == null) {
        break missingId;
      }

      id = R.id.label_video_count;
      TextView labelVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (labelVideoCount == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.note_launch_browser;
      TextView noteLaunchBrowser = ViewBindings.findChildViewById(rootView, id);
      if (noteLaunchBrowser == null) {
        break missingId;
      }

      id = R.id.open_project_settings;
      TextView openProjectSettings = ViewBindings.findChildViewById(rootView, id);
      if (openProjectSettings == null) {
        break missingId;
      }

      id = R.id.open_user_settings;
      TextView openUserSettings = ViewBindings.findChildViewById(rootView, id);
      if (openUserSettings == null) {
        break missingId;
      }

      id = R.id.photo_count;
      TextView photoCount = ViewBindings.findChildViewById(rootView, id);
      if (photoCount == null) {
        break missingId;
      }

      id = R.id.project_date;
      TextView projectDate = ViewBindings.findChildViewById(rootView, id);
      if (projectDate == null) {
        break missingId;
      }

      id = R.id.project_subtitle;
      TextView projectSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (projectSubtitle == null) {
        break missingId;
      }

      id = R.id.project_title;
      TextView projectTitle = ViewBindings.findChildViewById(rootView, id);
      if (projectTitle == null) {
        break missingId;
      }

      id = R.id.project_watermark;
      TextView projectWatermark = ViewBindings.findChildViewById(rootView, id);
      if (projectWatermark == null) {
        break missingId;
      }

      id = R.id.title_project_info;
      TextView titleProjectInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleProjectInfo == null) {
        break missingId;
      }

      id = R.id.video_count;
      TextView videoCount = ViewBindings.findChildViewById(rootView, id);
      if (videoCount == null) {
        break missingId;
      }

      // The cast is where a root that is not a LinearLayout fails, with a ClassCastException,
      // after every child has been found. The arguments follow the constructor's parameter order
      // exactly.
      return new FragmentProjectConfirmationBinding((LinearLayout) rootView, btnPreview,
          btnPreviewLayout, commonPreview, contentsCount, cover, galleryPasswordArea,
          labelContentsCount, labelContentsToDeliver, labelCover, labelGalleryCompleted,
          labelNickname, labelPhotoCount, labelProjectDate, labelProjectSubtitle,
          labelProjectTitle, labelProjectWatermark, labelVideoCount, nickname, noteLaunchBrowser,
          openProjectSettings, openUserSettings, photoCount, projectDate, projectSubtitle,
          projectTitle, projectWatermark, titleProjectInfo, videoCount);
    }
    // Only the first missing ID in lookup order is reported, even when several are absent.
    // getResourceName gives the package:type/name form, such as one ending in id/common_preview.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException, so a caller catching a layout mismatch has
    // to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
