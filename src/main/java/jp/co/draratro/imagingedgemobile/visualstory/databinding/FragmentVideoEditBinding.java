/*
 * Inflates the video edit layout and fills final fields with its views: inflate builds the view
 * tree and bind looks up each child by id. The bottom button bar, cancel button and clip button
 * may be absent and stay null. The other six views must exist, or bind throws before any binding
 * object is built.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VideoSeekBar;

public final class FragmentVideoEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @Nullable
  public final LinearLayout bottomButtonView;

  @Nullable
  public final MaterialButton cancelButton;

  @Nullable
  public final MaterialButton clipButton;

  @NonNull
  public final TextView clipDuration;

  @NonNull
  public final LinearLayout digestsView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView videoDuration;

  @NonNull
  public final VideoSeekBar videoSeekBar;

  private FragmentVideoEditBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout bottomButtonView, @Nullable MaterialButton cancelButton,
      @Nullable MaterialButton clipButton, @NonNull TextView clipDuration,
      @NonNull LinearLayout digestsView, @NonNull ImageView playButton,
      @NonNull SurfaceView surfaceView, @NonNull TextView videoDuration,
      @NonNull VideoSeekBar videoSeekBar) {
    this.rootView = rootView;
    this.bottomButtonView = bottomButtonView;
    this.cancelButton = cancelButton;
    this.clipButton = clipButton;
    this.clipDuration = clipDuration;
    this.digestsView = digestsView;
    this.playButton = playButton;
    this.surfaceView = surfaceView;
    this.videoDuration = videoDuration;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done separately afterwards, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_video_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoEditBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup stores its id first. When a view is missing, the break leaves id naming
    // that view, and the code after the block reports it.
    missingId: {
      // these views are optional in the layout
      LinearLayout bottomButtonView = ViewBindings.findChildViewById(rootView, R.id.bottom_button_view);

      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);

      MaterialButton clipButton = ViewBindings.findChildViewById(rootView, R.id.clip_button);

      // The checks run in field order, so with two views missing, the earlier one in this order is
      // the one reported.
      id = R.id.clip_duration;
      TextView clipDuration = ViewBindings.findChildViewById(rootView, id);
      if (clipDuration == null) {
        break missingId;
      }

      id = R.id.digests_view;
      LinearLayout digestsView = ViewBindings.findChildViewById(rootView, id);
      if (digestsView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = ViewBindings.findChildViewById(rootView, id);
      if (videoDuration == null) {
        break missingId;
      }

      id = R.id.video_seek_bar;
      VideoSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind needs a layout whose root is of that type.
      return new FragmentVideoEditBinding((LinearLayout) rootView, bottomButtonView, cancelButton,
          clipButton, clipDuration, digestsView, playButton, surfaceView, videoDuration,
          videoSeekBar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
