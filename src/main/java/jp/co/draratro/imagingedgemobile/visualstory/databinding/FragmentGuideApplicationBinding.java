/*
 * Static factories and the single view reference for the fragment_guide_application binding. The
 * inflate and bind overloads pass the layout id to ViewDataBinding, filling in the default
 * component when none is given, and FragmentGuideApplicationBindingImpl supplies the ViewPager2
 * through the constructor. That Impl maps R.id.guide_application to slot 1 of its bindings array
 * and keeps the root LinearLayout in slot 0, so the pager is the only child view exposed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Data binding class for fragment_guide_application.xml; FragmentGuideApplicationBindingImpl supplies the views.
 */
public abstract class FragmentGuideApplicationBinding extends ViewDataBinding {

    /**
     * Set once at construction from bindings[1] of the Impl; being final, it stays the pager found
     * when the binding was made.
     */
    @NonNull
    public final ViewPager2 guideApplication;

    /**
     * The Impl passes 0 for the local field count and hands in the pager already cast from its
     * lookup array.
     */
    protected FragmentGuideApplicationBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 guideApplication) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideApplication = guideApplication;
    }

    @NonNull
    public static FragmentGuideApplicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls through to the deprecated overload with the component registered as the default in
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideApplicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentGuideApplicationBinding>inflateInternal(inflater, R.layout.fragment_guide_application, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideApplicationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideApplicationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root's layout_ attributes are dropped and the caller has
        // to attach the view.
        return ViewDataBinding.<FragmentGuideApplicationBinding>inflateInternal(inflater, R.layout.fragment_guide_application, null, false, component);
    }

    @NonNull
    public static FragmentGuideApplicationBinding bind(@NonNull View view) {
        // Wraps an existing view inflated from fragment_guide_application rather than building a
        // new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideApplicationBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_application.
        return (FragmentGuideApplicationBinding) bind(component, view, R.layout.fragment_guide_application);
    }
}
