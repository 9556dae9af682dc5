/*
 * Gives a fragment typed references to the views of the project content layout, a FrameLayout root
 * holding a ViewPager2, header and operation bars, video controls, a star rating bar and selection
 * toggles. inflate builds the tree from R.layout.fragment_project_content and hands it to bind,
 * which can also be called directly on an existing tree. bind finds each required child by ID in a
 * fixed order and returns a complete instance or throws with the name of the first ID it could not
 * find. The view included under dialog_progress is not stored as a raw view: it is wrapped by
 * DialogProgressBinding.bind, and that nested binding is what the dialogProgress field holds.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.StarRatingBar;

public final class FragmentProjectContentBinding implements ViewBinding {
  /**
   * The root is a FrameLayout, so views later in the layout are drawn over earlier ones in the
   * same space.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout btnLiveGallery;

  @NonNull
  public final ToggleButton deliveryFlag;

  @NonNull
  public final LinearLayout details;

  /**
   * A nested binding rather than a view, so the included progress layout's own children are
   * reached through this object instead of through fields on this class.
   */
  @NonNull
  public final DialogProgressBinding dialogProgress;

  @NonNull
  public final ImageView editRetouch;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ImageView exportRetouchedImage;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView icClosedEye;

  @NonNull
  public final ImageView icLike;

  @NonNull
  public final LinearLayout messageUploading;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout operation;

  @NonNull
  public final TextView page;

  @NonNull
  public final ImageButton quit;

  /**
   * The app's own rating widget from ui.common; the layout must declare this class under
   * R.id.rating or the lookup's cast fails.
   */
  @NonNull
  public final StarRatingBar rating;

  @NonNull
  public final TextView recordedDate;

  @NonNull
  public final ToggleButton selectCover;

  @NonNull
  public final ToggleButton selectHighlight;

  @NonNull
  public final LinearLayout selectionBar;

  /**
   * A CoordinatorLayout region, the kind of parent Snackbar looks for when it chooses where to
   * show itself.
   */
  @NonNull
  public final CoordinatorLayout snackbarSpace;

  @NonNull
  public final TextView textNumLikes;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final ImageView toggleArchive;

  @NonNull
  public final ImageView toggleFocusPoint;

  @NonNull
  public final ImageView toggleRetouchPreview;

  @NonNull
  public final ConstraintLayout videoDetails;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final ToggleButton videoMute;

  @NonNull
  public final SeekBar videoSeekbar;

  @NonNull
  public final ToggleButton videoTogglePlay;

  /**
   * ViewPager2 builds its pages from an adapter, so the views inside each page are not part of
   * this binding.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to build an instance. Arguments are matched by position, and
   * many share a type (ImageView, TextView, ToggleButton, LinearLayout), so a reordering that
   * still compiles would bind the wrong views.
   */
  private FragmentProjectContentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout btnLiveGallery, @NonNull ToggleButton deliveryFlag,
      @NonNull LinearLayout details, @NonNull DialogProgressBinding dialogProgress,
      @NonNull ImageView editRetouch, @NonNull TextView empty,
      @NonNull ImageView exportRetouchedImage, @NonNull LinearLayout header,
      @NonNull ImageView icClosedEye, @NonNull ImageView icLike,
      @NonNull LinearLayout messageUploading, @NonNull TextView name,
      @NonNull LinearLayout operation, @NonNull TextView page, @NonNull ImageButton quit,
      @NonNull StarRatingBar rating, @NonNull TextView recordedDate,
      @NonNull ToggleButton selectCover, @NonNull ToggleButton selectHighlight,
      @NonNull LinearLayout selectionBar, @NonNull CoordinatorLayout snackbarSpace,
      @NonNull TextView textNumLikes, @NonNull ConstraintLayout title,
      @NonNull ImageView toggleArchive, @NonNull ImageView toggleFocusPoint,
      @NonNull ImageView toggleRetouchPreview, @NonNull ConstraintLayout videoDetails,
      @NonNull TextView videoDuration, @NonNull ToggleButton videoMute,
      @NonNull SeekBar videoSeekbar, @NonNull ToggleButton videoTogglePlay,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnLiveGallery = btnLiveGallery;
    this.deliveryFlag = deliveryFlag;
    this.details = details;
    this.dialogProgress = dialogProgress;
    this.editRetouch = editRetouch;
    this.empty = empty;
    this.exportRetouchedImage = exportRetouchedImage;
    this.header = header;
    this.icClosedEye = icClosedEye;
    this.icLike = icLike;
    this.messageUploading = messageUploading;
    this.name = name;
    this.operation = operation;
    this.page = page;
    this.quit = quit;
    this.rating = rating;
    this.recordedDate = recordedDate;
    this.selectCover = selectCover;
    this.selectHighlight = selectHighlight;
    this.selectionBar = selectionBar;
    this.snackbarSpace = snackbarSpace;
    this.textNumLikes = textNumLikes;
    this.title = title;
    this.toggleArchive = toggleArchive;
    this.toggleFocusPoint = toggleFocusPoint;
    this.toggleRetouchPreview = toggleRetouchPreview;
    this.videoDetails = videoDetails;
    this.videoDuration = videoDuration;
    this.videoMute = videoMute;
    this.videoSeekbar = videoSeekbar;
    this.videoTogglePlay = videoTogglePlay;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout that bind cast from the view it was given, the top of the bound
    // tree.
    return rootView;
  }

  @NonNull
  public static FragmentProjectContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout attributes are not turned into LayoutParams, and the
    // returned tree is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false so the call returns the new root, not the parent;
    // the parent only shapes LayoutParams. When attachToParent is true the parent must not be
    // null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_project_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the same way for an attached or a detached root.
    return bind(root);
  }

  /**
   * Requires a FrameLayout root with every ID below somewhere under it; a missing one stops the
   * method with an exception instead of a partial binding.
   */
  @NonNull
  public static FragmentProjectContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break goes straight to the throw after it. Because id is updated
    // before each lookup, it names the first view not found. If btn_live_gallery and delivery_flag
    // exist but details does not, the message reports details.
    missingId: {
      id = R.id.btn_live_gallery;
      LinearLayout btnLiveGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnLiveGallery == null) {
        break missingId;
      }

      id = R.id.delivery_flag;
      ToggleButton deliveryFlag = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFlag == null) {
        break missingId;
      }

      id = R.id.details;
      LinearLayout details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.dialog_progress;
      // Fetched as a plain View because only presence is checked here; what it must contain is
      // left to the nested bind on the next line.
      View dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }
      // Runs in the middle of the sequence, so the nested binding is built before the remaining
      // IDs are checked. Nothing here catches its exceptions, so any it raises leave this method
      // unchanged and without the missing-ID message below.
      DialogProgressBinding binding_dialogProgress = DialogProgressBinding.bind(dialogProgress);

      id = R.id.edit_retouch;
      ImageView editRetouch = ViewBindings.findChildViewById(rootView, id);
      if (editRetouch == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.export_retouched_image;
      ImageView exportRetouchedImage = ViewBindings.findChildViewById(rootView, id);
      if (exportRetouchedImage == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.ic_closed_eye;
      ImageView icClosedEye = ViewBindings.findChildViewById(rootView, id);
      if (icClosedEye == null) {
        break missingId;
      }

      id = R.id.ic_like;
      ImageView icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
        break missingId;
      }

      id = R.id.message_uploading;
      LinearLayout messageUploading = ViewBindings.findChildViewById(rootView, id);
      if (messageUploading == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.operation;
      LinearLayout operation = ViewBindings.findChildViewById(rootView, id);
      if (operation == null) {
        break missingId;
      }

      id = R.id.page;
      TextView page = ViewBindings.findChildViewById(rootView, id);
      if (page == null) {
        break missingId;
      }

      id = R.id.quit;
      ImageButton quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.rating;
      // The generic lookup casts to StarRatingBar, so a different class under this ID throws a
      // ClassCastException, not a missing-view error.
      StarRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recorded_date;
      TextView recordedDate = ViewBindings.findChildViewById(rootView, id);
      if (recordedDate == null) {
        break missingId;
      }

      id = R.id.select_cover;
      ToggleButton selectCover = ViewBindings.findChildViewById(rootView, id);
      if (selectCover == null) {
        break missingId;
      }

      id = R.id.select_highlight;
      ToggleButton selectHighlight = ViewBindings.findChildViewById(rootView, id);
      if (selectHighlight == null) {
        break missingId;
      }

      id = R.id.selection_bar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.snackbar_space;
      CoordinatorLayout snackbarSpace = ViewBindings.findChildViewById(rootView, id);
      if (snackbarSpace == null) {
        break missingId;
      }

      id = R.id.text_num_likes;
      TextView textNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (textNumLikes == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toggle_archive;
      ImageView toggleArchive = ViewBindings.findChildViewById(rootView, id);
      if (toggleArchive == null) {
        break missingId;
      }

      id = R.id.toggle_focus_point;
      ImageView toggleFocusPoint = ViewBindings.findChildViewById(rootView, id);
      if (toggleFocusPoint == null) {
        break missingId;
      }

      id = R.id.toggle_retouch_preview;
      ImageView toggleRetouchPreview = ViewBindings.findChildViewById(rootView, id);
      if (toggleRetouchPreview == null) {
        break missingId;
      }

      id = R.id.video_details;
      ConstraintLayout videoDetails = ViewBindings.findChildViewById(rootView, id);
      if (videoDetails == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_mute;
      ToggleButton videoMute = ViewBindings.findChildViewById(rootView, id);
      if (videoMute == null) {
        break missingId;
      }

      id = R.id.video_seekbar;
      SeekBar videoSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekbar == null) {
        break missingId;
      }

      id = R.id.video_toggle_play;
      ToggleButton videoTogglePlay = ViewBindings.findChildViewById(rootView, id);
      if (videoTogglePlay == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The last lookup; reaching the return means every ID above was found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting the root to FrameLayout happens only here, after all children are found, so a
      // wrong root type is reported last, as a ClassCastException. The nested binding is passed
      // where the constructor expects dialogProgress.
      return new FragmentProjectContentBinding((FrameLayout) rootView, btnLiveGallery,
          deliveryFlag, details, binding_dialogProgress, editRetouch, empty, exportRetouchedImage,
          header, icClosedEye, icLike, messageUploading, name, operation, page, quit, rating,
          recordedDate, selectCover, selectHighlight, selectionBar, snackbarSpace, textNumLikes,
          title, toggleArchive, toggleFocusPoint, toggleRetouchPreview, videoDetails, videoDuration,
          videoMute, videoSeekbar, videoTogglePlay, viewPager);
    }
    // Only the first missing ID is named, even if several are absent; getResourceName formats it
    // as package:type/name, ending in something like id/details.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, the type a caller must catch to handle
    // a layout that does not match this binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
