/*
 * Binds the fragment_guide_wifi2 layout, which has no named views, so callers use only getRoot().
 * All inflate and bind paths pass R.layout.fragment_guide_wifi2 to a ViewDataBinding helper. The
 * overloads without a component fetch DataBindingUtil.getDefaultComponent() and forward it.
 * FragmentGuideWifi2BindingImpl, the concrete type, maps a single slot, the ScrollView root.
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
 * Data binding class for fragment_guide_wifi2.xml; FragmentGuideWifi2BindingImpl supplies the views.
 */
public abstract class FragmentGuideWifi2Binding extends ViewDataBinding {

    /**
     * Takes no view parameters because the class has no view fields; FragmentGuideWifi2BindingImpl
     * passes 0 local fields.
     */
    protected FragmentGuideWifi2Binding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static FragmentGuideWifi2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, so this overload and the four-argument one behave
        // the same.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideWifi2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When root is null, the view is returned without a parent and attachToRoot is ignored.
        return ViewDataBinding.<FragmentGuideWifi2Binding>inflateInternal(inflater, R.layout.fragment_guide_wifi2, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideWifi2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideWifi2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached (null parent, false), so the caller attaches getRoot() itself.
        return ViewDataBinding.<FragmentGuideWifi2Binding>inflateInternal(inflater, R.layout.fragment_guide_wifi2, null, false, component);
    }

    @NonNull
    public static FragmentGuideWifi2Binding bind(@NonNull View view) {
        // The view must be the root of a fragment_guide_wifi2 layout; the default component is
        // supplied here.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideWifi2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_wifi2.
        return (FragmentGuideWifi2Binding) bind(component, view, R.layout.fragment_guide_wifi2);
    }
}
