/*
 * Declares the typed base for the project-information data binding, holding its two TextViews,
 * while a subclass supplies the binding logic. Every inflate and bind entry point ends in
 * ViewDataBinding's own inflateInternal or bind, which create the binding for the layout id. The
 * non-deprecated overloads only pass DataBindingUtil's default component through to the deprecated
 * ones.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public abstract class FragmentProjectInformationBinding extends ViewDataBinding {
  @NonNull
  public final TextView projectDesc1Tv;

  @NonNull
  public final TextView projectDesc2Tv;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks, and the
   * implementing subclass passes zero; the two TextViews arrive already found by id.
   */
  protected FragmentProjectInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView projectDesc1Tv, TextView projectDesc2Tv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.projectDesc1Tv = projectDesc1Tv;
    this.projectDesc2Tv = projectDesc2Tv;
  }

  @NonNull
  public static FragmentProjectInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag and returns the
    // binding created for that layout, so the declared result type must match what the layout maps
    // to.
    return ViewDataBinding.<FragmentProjectInformationBinding>inflateInternal(inflater, R.layout.fragment_project_information, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProjectInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentProjectInformationBinding>inflateInternal(inflater, R.layout.fragment_project_information, null, false, component);
  }

  @NonNull
  public static FragmentProjectInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the data binding library which binding to create for the view, and the
    // result is then cast to this type.
    return (FragmentProjectInformationBinding)bind(component, view, R.layout.fragment_project_information);
  }
}
