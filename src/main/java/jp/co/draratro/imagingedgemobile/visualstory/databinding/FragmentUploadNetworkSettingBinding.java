/*
 * Holds typed references to the seven views of the upload network setting layout: two radio
 * buttons with their images, two description texts and the radio group around the buttons. Static
 * factories either inflate that layout or attach to a view already inflated from it. Every factory
 * ends in the base class, which builds the concrete binding for
 * R.layout.fragment_upload_network_setting and fills these fields through the protected
 * constructor. The layout binds no variables, so once created a binding only holds views.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public abstract class FragmentUploadNetworkSettingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView alwaysIv;

  @NonNull
  public final RadioButton alwaysRb;

  @NonNull
  public final TextView connectDesc2Tv;

  @NonNull
  public final TextView connectDescTv;

  @NonNull
  public final RadioGroup uploadSettingRbGroup;

  @NonNull
  public final ImageView wifiOnlyIv;

  @NonNull
  public final RadioButton wifiOnlyRb;

  /**
   * Subclasses call this after finding the views in the inflated tree; the count tells the base
   * class how many observable slots it must track.
   */
  protected FragmentUploadNetworkSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView alwaysIv, RadioButton alwaysRb, TextView connectDesc2Tv,
      TextView connectDescTv, RadioGroup uploadSettingRbGroup, ImageView wifiOnlyIv,
      RadioButton wifiOnlyRb) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alwaysIv = alwaysIv;
    this.alwaysRb = alwaysRb;
    this.connectDesc2Tv = connectDesc2Tv;
    this.connectDescTv = connectDescTv;
    this.uploadSettingRbGroup = uploadSettingRbGroup;
    this.wifiOnlyIv = wifiOnlyIv;
    this.wifiOnlyRb = wifiOnlyRb;
  }

  @NonNull
  public static FragmentUploadNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the application-wide default component so callers need not supply one; root and
    // attachToRoot behave as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadNetworkSettingBinding>inflateInternal(
        inflater, R.layout.fragment_upload_network_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUploadNetworkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached anywhere; the caller attaches it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUploadNetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUploadNetworkSettingBinding>inflateInternal(inflater, R.layout.fragment_upload_network_setting, null, false, component);
  }

  public static FragmentUploadNetworkSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUploadNetworkSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the cast relies on the base class building the
    // binding type for that layout id.
    return (FragmentUploadNetworkSettingBinding)bind(component, view, R.layout.fragment_upload_network_setting);
  }
}
