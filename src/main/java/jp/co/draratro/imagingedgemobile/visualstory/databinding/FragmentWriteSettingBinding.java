/*
 * Declares the data-binding class for the write-setting layout, which exposes its five views and a
 * BtftpViewModel variable. setViewModel is left to a subclass, and getViewModel returns whatever
 * mViewModel holds. Each inflate and bind overload passes the fragment_write_setting layout id to
 * ViewDataBinding and fills in the default component when none is given.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel;

public abstract class FragmentWriteSettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView changeSetting;

  @NonNull
  public final TextView message1;

  @NonNull
  public final ScrollView scrollView6;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final Button writeSetting;

  @Bindable
  protected BtftpViewModel mViewModel;

  protected FragmentWriteSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView changeSetting, TextView message1, ScrollView scrollView6, TextView serverName,
      Button writeSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.changeSetting = changeSetting;
    this.message1 = message1;
    this.scrollView6 = scrollView6;
    this.serverName = serverName;
    this.writeSetting = writeSetting;
  }

  /**
   * Abstract, so the concrete binding decides how the new model reaches the views.
   */
  public abstract void setViewModel(@Nullable BtftpViewModel viewModel);

  @Nullable
  public BtftpViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentWriteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWriteSettingBinding>inflateInternal(inflater, R.layout.fragment_write_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWriteSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Fills in the default component with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWriteSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWriteSettingBinding>inflateInternal(inflater, R.layout.fragment_write_setting, null, false, component);
  }

  public static FragmentWriteSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWriteSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_write_setting layout.
    return (FragmentWriteSettingBinding)bind(component, view, R.layout.fragment_write_setting);
  }
}
