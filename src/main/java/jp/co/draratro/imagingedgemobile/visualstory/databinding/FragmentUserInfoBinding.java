/*
 * Declares the typed view fields and the bindable view model for the user info layout. The layout
 * holds a nickname field and three link fields, a watermark button with its preview, two
 * explanatory texts, a scroll container and a progress bar. Static factories inflate
 * R.layout.fragment_user_info or attach to an already inflated root. The base class returns the
 * concrete binding, which implements setViewModel and writes mViewModel. getViewModel returns null
 * until a model has been set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel;

public abstract class FragmentUserInfoBinding extends ViewDataBinding {
  @NonNull
  public final EditText facebookUrl;

  @NonNull
  public final TextView howInfoUsed;

  @NonNull
  public final TextView howWatermarkUsed;

  @NonNull
  public final EditText instagramUrl;

  @NonNull
  public final Button loadWatermark;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final ScrollView userInfoContainer;

  @NonNull
  public final ProgressBar userInfoProgress;

  @NonNull
  public final ImageView watermarkPreview;

  @NonNull
  public final EditText websiteUrl;

  /**
   * The concrete binding writes this in setViewModel and reads it on each rebind and on each text
   * edit pushed back to the model.
   */
  @Bindable
  protected UserInfoViewModel mViewModel;

  /**
   * Receives views the subclass has already located; the local field count sizes the base class's
   * table of observed data sources.
   */
  protected FragmentUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText facebookUrl, TextView howInfoUsed, TextView howWatermarkUsed, EditText instagramUrl,
      Button loadWatermark, EditText nickname, ScrollView userInfoContainer,
      ProgressBar userInfoProgress, ImageView watermarkPreview, EditText websiteUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.facebookUrl = facebookUrl;
    this.howInfoUsed = howInfoUsed;
    this.howWatermarkUsed = howWatermarkUsed;
    this.instagramUrl = instagramUrl;
    this.loadWatermark = loadWatermark;
    this.nickname = nickname;
    this.userInfoContainer = userInfoContainer;
    this.userInfoProgress = userInfoProgress;
    this.watermarkPreview = watermarkPreview;
    this.websiteUrl = websiteUrl;
  }

  /**
   * Implementations store the model and schedule a rebind so the views pick up its data.
   */
  public abstract void setViewModel(@Nullable UserInfoViewModel viewModel);

  @Nullable
  public UserInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(
        inflater, R.layout.fragment_user_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the caller to attach the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentUserInfoBinding>inflateInternal(inflater, R.layout.fragment_user_info, null, false, component);
  }

  public static FragmentUserInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout for the cast to hold.
    return (FragmentUserInfoBinding)bind(component, view, R.layout.fragment_user_info);
  }
}
