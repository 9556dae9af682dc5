/*
 * Declares the typed handle for the FTP import camera-setting layout: five text views plus a
 * view-model slot for a subclass to fill. Every inflate and bind overload ends in the data-binding
 * base class with this layout's id and casts the result to this type. Each uses the default
 * binding component unless one is given.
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
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel;

public abstract class FragmentFtpImportCameraSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView editTextHostname;

  @NonNull
  public final TextView folderTv;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final TextView portNoTv;

  @NonNull
  public final TextView usernameTv;

  /**
   * Returned by getViewModel. This class never writes it, so it stays null until a subclass's
   * setViewModel assigns it.
   */
  @Bindable
  protected FtpImportViewModel mViewModel;

  /**
   * Stores the views handed over by the subclass after the base class has been set up with the
   * component, the root and the count of observed fields.
   */
  protected FragmentFtpImportCameraSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView editTextHostname, TextView folderTv, TextView passwordTv,
      TextView portNoTv, TextView usernameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextHostname = editTextHostname;
    this.folderTv = folderTv;
    this.passwordTv = passwordTv;
    this.portNoTv = portNoTv;
    this.usernameTv = usernameTv;
  }

  /**
   * Left to the subclass, which decides how a new view model marks the bindings for update.
   */
  public abstract void setViewModel(@Nullable FtpImportViewModel viewModel);

  @Nullable
  public FtpImportViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFtpImportCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the deprecated four-argument form takes an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFtpImportCameraSettingBinding>inflateInternal(inflater, R.layout.fragment_ftp_import_camera_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFtpImportCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated layout is detached from any parent.
    return ViewDataBinding.<FragmentFtpImportCameraSettingBinding>inflateInternal(inflater, R.layout.fragment_ftp_import_camera_setting, null, false, component);
  }

  @NonNull
  public static FragmentFtpImportCameraSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportCameraSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an existing view that must come from this layout; the base class's result is cast to
    // this type.
    return (FragmentFtpImportCameraSettingBinding)bind(component, view, R.layout.fragment_ftp_import_camera_setting);
  }
}
