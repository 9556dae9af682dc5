/*
 * Binds the fragment_guide_tethering2 layout, which exposes no named views, so callers reach it
 * only through getRoot(). Every inflate and bind overload passes
 * R.layout.fragment_guide_tethering2 to a ViewDataBinding helper. The variants without a component
 * look up DataBindingUtil.getDefaultComponent() and forward it.
 * FragmentGuideTethering2BindingImpl, the concrete type, maps one binding slot, the ScrollView
 * root.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Data binding class for fragment_guide_tethering2.xml; FragmentGuideTethering2BindingImpl supplies the views.
 */
public abstract class FragmentGuideTethering2Binding extends ViewDataBinding {

    /**
     * The constructor takes no view arguments because the class declares no view fields;
     * FragmentGuideTethering2BindingImpl supplies 0 local fields.
     */
    protected FragmentGuideTethering2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentGuideTethering2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so both overloads produce the same kind of
        // binding.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTethering2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // A null root means the view is inflated without a parent; attachToRoot matters only when
        // root is non-null.
        return ViewDataBinding.<FragmentGuideTethering2Binding>inflateInternal(inflater, R.layout.fragment_guide_tethering2, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideTethering2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTethering2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached (null parent, attachToRoot false); the caller places getRoot() into a
        // container.
        return ViewDataBinding.<FragmentGuideTethering2Binding>inflateInternal(inflater, R.layout.fragment_guide_tethering2, null, false, component);
    }

    @NonNull
    public static FragmentGuideTethering2Binding bind(@NonNull View view) {
        // Expects a view that is the root of a fragment_guide_tethering2 layout; the default
        // component is filled in here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTethering2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_tethering2.
        return (FragmentGuideTethering2Binding) bind(component, view, R.layout.fragment_guide_tethering2);
    }
}
