/*
 * Declares the typed data-binding handle for the project sync layout: four view fields, a bindable
 * ProjectSyncViewModel slot and static factories. The fields and mViewModel are only stored here.
 * setViewModel is abstract, and the concrete subclass does the observing and view updates. Every
 * inflate and bind overload ends in a ViewDataBinding helper keyed by
 * R.layout.fragment_project_sync, which builds the binding for that layout.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSyncViewModel;

public abstract class FragmentProjectSyncBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ToggleImageView finalCheckFinished;

  @NonNull
  public final ToggleImageView uploadContentsInfoFinished;

  @NonNull
  public final ToggleImageView uploadImagesFinished;

  /**
   * Read by getViewModel and written by the subclass in setViewModel; it stays null until a view
   * model is set.
   */
  @Bindable
  protected ProjectSyncViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields this binding may register
   * listeners for.
   */
  protected FragmentProjectSyncBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelButton, ToggleImageView finalCheckFinished,
      ToggleImageView uploadContentsInfoFinished, ToggleImageView uploadImagesFinished) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.finalCheckFinished = finalCheckFinished;
    this.uploadContentsInfoFinished = uploadContentsInfoFinished;
    this.uploadImagesFinished = uploadImagesFinished;
  }

  public abstract void setViewModel(@Nullable ProjectSyncViewModel viewModel);

  @Nullable
  public ProjectSyncViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentProjectSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads pass DataBindingUtil's default component, so callers need not
    // supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProjectSyncBinding>inflateInternal(inflater, R.layout.fragment_project_sync, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProjectSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProjectSyncBinding>inflateInternal(inflater, R.layout.fragment_project_sync, null, false, component);
  }

  @NonNull
  public static FragmentProjectSyncBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectSyncBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper returns the base ViewDataBinding type, so the result is cast to this class.
    return (FragmentProjectSyncBinding)bind(component, view, R.layout.fragment_project_sync);
  }
}
