/*
 * Declares the data-binding class for the watermark layout, which holds its description text and
 * preview image. Every inflate and bind overload goes to ViewDataBinding with the
 * fragment_water_mark layout id. The forms without a component fill in
 * DataBindingUtil.getDefaultComponent() and call the deprecated overloads that take one.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public abstract class FragmentWaterMarkBinding extends ViewDataBinding {
  @NonNull
  public final TextView watermarkDesc;

  @NonNull
  public final ImageView watermarkPreviewIV;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The view fields are
   * final and are set once here.
   */
  protected FragmentWaterMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView watermarkDesc, ImageView watermarkPreviewIV) {
    super(_bindingComponent, _root, _localFieldCount);
    this.watermarkDesc = watermarkDesc;
    this.watermarkPreviewIV = watermarkPreviewIV;
  }

  @NonNull
  public static FragmentWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding. root is attached to only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentWaterMarkBinding>inflateInternal(inflater, R.layout.fragment_water_mark, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWaterMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWaterMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentWaterMarkBinding>inflateInternal(inflater, R.layout.fragment_water_mark, null, false, component);
  }

  public static FragmentWaterMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWaterMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a fragment_water_mark layout.
    return (FragmentWaterMarkBinding)bind(component, view, R.layout.fragment_water_mark);
  }
}
