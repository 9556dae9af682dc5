/*
 * Wraps one gallery cell with a LinearLayout root and seventeen required children: a thumbnail,
 * six small status icons, a star rating, text labels and toggle buttons. Both inflate overloads
 * turn item_project_gallery_content into views and pass the root to bind. bind resolves each child
 * by id in a fixed order and builds the binding only when all seventeen exist. Otherwise it throws
 * a NullPointerException naming the first absent id. Callers then reach the views through the
 * public final fields, which never change after construction.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.StarRatingBar;

public final class ItemProjectGalleryContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton deliveryFlag;

  /**
   * This is one of seven ImageView children; the others are the remaining ic fields and the
   * thumbnail.
   */
  @NonNull
  public final ImageView icClosedEye;

  /**
   * Looked up by id like the leaves, so it need not be a direct child of the root;
   * findChildViewById searches below each child of the root.
   */
  @NonNull
  public final LinearLayout icContainer;

  @NonNull
  public final ImageView icLike;

  @NonNull
  public final ImageView icLiveSelected;

  @NonNull
  public final ImageView icMute;

  @NonNull
  public final ImageView icNotUploaded;

  @NonNull
  public final ImageView icShotMark;

  @NonNull
  public final MaterialTextView labelRuntime;

  @NonNull
  public final TextView messageUploading;

  @NonNull
  public final StarRatingBar rating;

  /**
   * selectCover and selectHighlight, with deliveryFlag, are the three ToggleButton children, and
   * each keeps its own checked state.
   */
  @NonNull
  public final ToggleButton selectCover;

  @NonNull
  public final ToggleButton selectHighlight;

  /**
   * These two containers are LinearLayouts in their own right, and their ids are required just
   * like those of the leaf views.
   */
  @NonNull
  public final LinearLayout selectHighlightAndCover;

  @NonNull
  public final LinearLayout selectionBar;

  @NonNull
  public final TextView textNumLikes;

  @NonNull
  public final ImageView thumbnail;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null here.
   */
  private ItemProjectGalleryContentBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton deliveryFlag, @NonNull ImageView icClosedEye,
      @NonNull LinearLayout icContainer, @NonNull ImageView icLike,
      @NonNull ImageView icLiveSelected, @NonNull ImageView icMute, @NonNull ImageView icNotUploaded,
      @NonNull ImageView icShotMark, @NonNull MaterialTextView labelRuntime,
      @NonNull TextView messageUploading, @NonNull StarRatingBar rating,
      @NonNull ToggleButton selectCover, @NonNull ToggleButton selectHighlight,
      @NonNull LinearLayout selectHighlightAndCover, @NonNull LinearLayout selectionBar,
      @NonNull TextView textNumLikes, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.deliveryFlag = deliveryFlag;
    this.icClosedEye = icClosedEye;
    this.icContainer = icContainer;
    this.icLike = icLike;
    this.icLiveSelected = icLiveSelected;
    this.icMute = icMute;
    this.icNotUploaded = icNotUploaded;
    this.icShotMark = icShotMark;
    this.labelRuntime = labelRuntime;
    this.messageUploading = messageUploading;
    this.rating = rating;
    this.selectCover = selectCover;
    this.selectHighlight = selectHighlight;
    this.selectHighlightAndCover = selectHighlightAndCover;
    this.selectionBar = selectionBar;
    this.textNumLikes = textNumLikes;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectGalleryContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectGalleryContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the root is added separately, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_project_gallery_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectGalleryContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    // The seventeen lookups run in field order. For example, if rating and thumbnail are both
    // absent, rating is reported, because it is checked eleventh and thumbnail last.
    missingId: {
      id = R.id.delivery_flag;
      ToggleButton deliveryFlag = ViewBindings.findChildViewById(rootView, id);
      if (deliveryFlag == null) {
        break missingId;
      }

      id = R.id.ic_closed_eye;
      ImageView icClosedEye = ViewBindings.findChildViewById(rootView, id);
      if (icClosedEye == null) {
        break missingId;
      }

      id = R.id.ic_container;
      LinearLayout icContainer = ViewBindings.findChildViewById(rootView, id);
      if (icContainer == null) {
        break missingId;
      }

      id = R.id.ic_like;
      ImageView icLike = ViewBindings.findChildViewById(rootView, id);
      if (icLike == null) {
        break missingId;
      }

      id = R.id.ic_live_selected;
      ImageView icLiveSelected = ViewBindings.findChildViewById(rootView, id);
      if (icLiveSelected == null) {
        break missingId;
      }

      id = R.id.ic_mute;
      ImageView icMute = ViewBindings.findChildViewById(rootView, id);
      if (icMute == null) {
        break missingId;
      }

      id = R.id.ic_not_uploaded;
      ImageView icNotUploaded = ViewBindings.findChildViewById(rootView, id);
      if (icNotUploaded == null) {
        break missingId;
      }

      id = R.id.ic_shot_mark;
      ImageView icShotMark = ViewBindings.findChildViewById(rootView, id);
      if (icShotMark == null) {
        break missingId;
      }

      id = R.id.label_runtime;
      MaterialTextView labelRuntime = ViewBindings.findChildViewById(rootView, id);
      if (labelRuntime == null) {
        break missingId;
      }

      id = R.id.message_uploading;
      TextView messageUploading = ViewBindings.findChildViewById(rootView, id);
      if (messageUploading == null) {
        break missingId;
      }

      id = R.id.rating;
      StarRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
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

      id = R.id.select_highlight_and_cover;
      LinearLayout selectHighlightAndCover = ViewBindings.findChildViewById(rootView, id);
      if (selectHighlightAndCover == null) {
        break missingId;
      }

      id = R.id.selection_bar;
      LinearLayout selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }

      id = R.id.text_num_likes;
      TextView textNumLikes = ViewBindings.findChildViewById(rootView, id);
      if (textNumLikes == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a layout with another root type throws
      // ClassCastException here.
      return new ItemProjectGalleryContentBinding((LinearLayout) rootView, deliveryFlag, icClosedEye,
          icContainer, icLike, icLiveSelected, icMute, icNotUploaded, icShotMark, labelRuntime,
          messageUploading, rating, selectCover, selectHighlight, selectHighlightAndCover,
          selectionBar, textNumLikes, thumbnail);
    }
    // getResourceName turns the last id tried into package:id/entry text, for example ending in
    // id/ic_mute.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
