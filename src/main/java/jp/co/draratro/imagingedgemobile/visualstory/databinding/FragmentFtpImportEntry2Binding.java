/*
 * Declares the data-binding base type for the second FTP import entry layout. Eleven views become
 * final public fields, and the view model sits in a @Bindable field that a concrete subclass fills
 * through setViewModel. The static inflate and bind methods create instances through
 * ViewDataBinding. The deprecated overloads take an explicit binding component, and the others
 * pass DataBindingUtil's default component.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel;

public abstract class FragmentFtpImportEntry2Binding extends ViewDataBinding {
  @NonNull
  public final View divider1;

  @NonNull
  public final TextView editTextHostname;

  @NonNull
  public final TextView folderTv;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final TextView portNoTv;

  @NonNull
  public final LinearLayout progressIndicatorLayout;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Button settingFinishButton;

  @NonNull
  public final TextView usernameTv;

  /**
   * Returned by getViewModel. It is null until a view model is set.
   */
  @Bindable
  protected FtpImportViewModel mViewModel;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the concrete subclass
   * registers.
   */
  protected FragmentFtpImportEntry2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider1, TextView editTextHostname, TextView folderTv, ImageView imageView,
      LinearLayout linearLayout5, TextView passwordTv, TextView portNoTv,
      LinearLayout progressIndicatorLayout, ScrollView scrollView2, Button settingFinishButton,
      TextView usernameTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider1 = divider1;
    this.editTextHostname = editTextHostname;
    this.folderTv = folderTv;
    this.imageView = imageView;
    this.linearLayout5 = linearLayout5;
    this.passwordTv = passwordTv;
    this.portNoTv = portNoTv;
    this.progressIndicatorLayout = progressIndicatorLayout;
    this.scrollView2 = scrollView2;
    this.settingFinishButton = settingFinishButton;
    this.usernameTv = usernameTv;
  }

  public abstract void setViewModel(@Nullable FtpImportViewModel viewModel);

  @Nullable
  public FtpImportViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentFtpImportEntry2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportEntry2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given component. root supplies layout params,
    // and attachToRoot decides whether the view is added to it.
    return ViewDataBinding.<FragmentFtpImportEntry2Binding>inflateInternal(inflater, R.layout.fragment_ftp_import_entry_2, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFtpImportEntry2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportEntry2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view gets no parent layout params and comes back unattached.
    return ViewDataBinding.<FragmentFtpImportEntry2Binding>inflateInternal(inflater, R.layout.fragment_ftp_import_entry_2, null, false, component);
  }

  @NonNull
  public static FragmentFtpImportEntry2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFtpImportEntry2Binding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for this layout id from the view. The result is
    // cast to this type.
    return (FragmentFtpImportEntry2Binding)bind(component, view, R.layout.fragment_ftp_import_entry_2);
  }
}
