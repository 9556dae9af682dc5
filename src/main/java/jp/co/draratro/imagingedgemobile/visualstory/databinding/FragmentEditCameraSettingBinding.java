/*
 * Declares the typed handle for the camera-setting edit layout: three text views and a view-model
 * slot that a subclass fills in. Every inflate and bind overload funnels into the data-binding
 * base class with this layout's id and casts the result to this type. Each uses the default
 * binding component unless one is passed in.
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
import jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel;

public abstract class FragmentEditCameraSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView autoTransfer;

  @NonNull
  public final TextView autoTransferTarget;

  @NonNull
  public final TextView displayName;

  /**
   * Returned by getViewModel; in this class only the subclass's setViewModel writes it, which also
   * marks the bindings dirty.
   */
  @Bindable
  protected BtftpViewModel mViewModel;

  protected FragmentEditCameraSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView autoTransfer, TextView autoTransferTarget,
      TextView displayName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoTransfer = autoTransfer;
    this.autoTransferTarget = autoTransferTarget;
    this.displayName = displayName;
  }

  public abstract void setViewModel(@Nullable BtftpViewModel viewModel);

  @Nullable
  public BtftpViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the four-argument form with the default component.
   */
  @NonNull
  public static FragmentEditCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the base class which binding to create for the inflated view.
    return ViewDataBinding.<FragmentEditCameraSettingBinding>inflateInternal(inflater, R.layout.fragment_edit_camera_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, through the two-argument form with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditCameraSettingBinding>inflateInternal(inflater, R.layout.fragment_edit_camera_setting, null, false, component);
  }

  @NonNull
  public static FragmentEditCameraSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentEditCameraSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // bind is handed this layout's id, and the binding the base class returns for it is cast to
    // this type.
    return (FragmentEditCameraSettingBinding)bind(component, view, R.layout.fragment_edit_camera_setting);
  }
}
