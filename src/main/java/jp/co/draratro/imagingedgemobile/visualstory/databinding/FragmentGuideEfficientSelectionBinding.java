/*
 * Creates and binds views for the fragment_guide_efficient_selection layout, whose one public view
 * is a ViewPager2. Every inflate and bind factory ends in a ViewDataBinding call with that layout
 * id. The shorter forms first fill in DataBindingUtil's default component, then forward to the
 * deprecated forms that take it as Object. The subclass maps the layout's views and hands the
 * pager up through this class's constructor.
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
 * Data binding class for fragment_guide_efficient_selection.xml; FragmentGuideEfficientSelectionBindingImpl supplies the views.
 */
public abstract class FragmentGuideEfficientSelectionBinding extends ViewDataBinding {

    /**
     * Final, so it always holds the pager from slot 1 of the subclass's mapped views, the one
     * found by the guide_efficient_selection id.
     */
    @NonNull
    public final ViewPager2 guideEfficientSelection;

    /**
     * The subclass passes 0 for _localFieldCount, since the layout watches no observable fields.
     */
    protected FragmentGuideEfficientSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 guideEfficientSelection) {
        super(_bindingComponent, _root, _localFieldCount);
        // Java requires the super call first, so this field is set after it but before the
        // subclass constructor's invalidateAll runs.
        this.guideEfficientSelection = guideEfficientSelection;
    }

    @NonNull
    public static FragmentGuideEfficientSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the new view is added to root; with false, root only supplies
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideEfficientSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The explicit type argument on inflateInternal fixes the return type, so no cast is
        // needed here, unlike bind.
        return ViewDataBinding.<FragmentGuideEfficientSelectionBinding>inflateInternal(inflater, R.layout.fragment_guide_efficient_selection, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideEfficientSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideEfficientSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false leave the inflated root unattached, and the caller must add
        // getRoot() to a hierarchy.
        return ViewDataBinding.<FragmentGuideEfficientSelectionBinding>inflateInternal(inflater, R.layout.fragment_guide_efficient_selection, null, false, component);
    }

    @NonNull
    public static FragmentGuideEfficientSelectionBinding bind(@NonNull View view) {
        // Meant for a view already inflated from this layout; it wraps existing views instead of
        // creating new ones.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideEfficientSelectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_efficient_selection.
        return (FragmentGuideEfficientSelectionBinding) bind(component, view, R.layout.fragment_guide_efficient_selection);
    }
}
