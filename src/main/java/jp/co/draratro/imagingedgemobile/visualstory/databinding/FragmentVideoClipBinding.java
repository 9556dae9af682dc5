/*
 * Declares the views of the video clip layout, a cancel text, a progress bar and a progress text,
 * together with the bindable VideoEditViewModel. Static factories inflate
 * R.layout.fragment_video_clip or attach to an already inflated root. Each factory delegates to
 * the base class, which returns the concrete binding for that layout id and fills these fields
 * through the protected constructor. The concrete class implements setViewModel.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VideoEditViewModel;

public abstract class FragmentVideoClipBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ProgressBar clippingView;

  @NonNull
  public final TextView progressText;

  /**
   * Null until a subclass assigns it; getViewModel returns it unchanged.
   */
  @Bindable
  protected VideoEditViewModel mViewModel;

  /**
   * The local field count tells the base class how many observable slots the subclass tracks.
   */
  protected FragmentVideoClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, ProgressBar clippingView, TextView progressText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.clippingView = clippingView;
    this.progressText = progressText;
  }

  public abstract void setViewModel(@Nullable VideoEditViewModel viewModel);

  @Nullable
  public VideoEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot behave as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoClipBinding>inflateInternal(
        inflater, R.layout.fragment_video_clip, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentVideoClipBinding>inflateInternal(inflater, R.layout.fragment_video_clip, null, false, component);
  }

  public static FragmentVideoClipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVideoClipBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the cast relies on the base class building the
    // binding for that id.
    return (FragmentVideoClipBinding)bind(component, view, R.layout.fragment_video_clip);
  }
}
