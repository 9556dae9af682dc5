/*
 * Abstract data-binding base for the fragment_ftp_import_manual_edit layout. It holds final
 * references to five views and the bindable FtpImportViewModel, and leaves setViewModel to
 * subclasses. The inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind
 * for that layout ID. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel;

public abstract class FragmentFtpImportManualEditBinding extends ViewDataBinding {
  @NonNull
  public final Button btnExec;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final EditText editTextPort;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final TextView itemNameTv;

  @Bindable
  protected FtpImportViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected FragmentFtpImportManualEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnExec, EditText editTextPassword, EditText editTextPort,
      EditText editTextUsername, TextView itemNameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnExec = btnExec;
    this.editTextPassword = editTextPassword;
    this.editTextPort = editTextPort;
    this.editTextUsername = editTextUsername;
    this.itemNameTv = itemNameTv;
  }

  public abstract void setViewModel(@Nullable FtpImportViewModel viewModel);

  @Nullable
  public FtpImportViewModel getViewModel() {
    // Returns null until setViewModel has been called.
    return mViewModel;
  }

  @NonNull
  public static FragmentFtpImportManualEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportManualEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout ID and returns the binding created for it, typed by the
    // explicit generic argument.
    return ViewDataBinding.<FragmentFtpImportManualEditBinding>inflateInternal(inflater, R.layout.fragment_ftp_import_manual_edit, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFtpImportManualEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportManualEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment; the caller adds the root wherever it is needed.
    return ViewDataBinding.<FragmentFtpImportManualEditBinding>inflateInternal(inflater, R.layout.fragment_ftp_import_manual_edit, null, false, component);
  }

  public static FragmentFtpImportManualEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFtpImportManualEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_ftp_import_manual_edit, so the binding
    // created for that layout ID is of this type.
    return (FragmentFtpImportManualEditBinding)bind(component, view, R.layout.fragment_ftp_import_manual_edit);
  }
}
