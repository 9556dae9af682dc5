/*
 * Wraps a FrameLayout item that stacks an AnnotatedSubsamplingScaleImageView named proxy with a
 * VSVideoView named video. The inflate overloads build the tree from item_project_content and
 * delegate to bind. bind requires both children, so an instance always carries both views,
 * whichever one the item actually shows.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AnnotatedSubsamplingScaleImageView;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VSVideoView;

public final class ItemProjectContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnnotatedSubsamplingScaleImageView proxy;

  @NonNull
  public final VSVideoView video;

  private ItemProjectContentBinding(@NonNull FrameLayout rootView,
      @NonNull AnnotatedSubsamplingScaleImageView proxy, @NonNull VSVideoView video) {
    this.rootView = rootView;
    this.proxy = proxy;
    this.video = video;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only shapes the root's layout params here. attachToParent true with a null
    // parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_project_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child so its id can be reported.
    int id;
    // proxy is looked up before video, so when both are absent the reported id is proxy.
    missingId: {
      id = R.id.proxy;
      AnnotatedSubsamplingScaleImageView proxy = ViewBindings.findChildViewById(rootView, id);
      if (proxy == null) {
        break missingId;
      }

      id = R.id.video;
      VSVideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ItemProjectContentBinding((FrameLayout) rootView, proxy, video);
    }
    // The message names the id in package:id/entry form, for example ending in id/video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
