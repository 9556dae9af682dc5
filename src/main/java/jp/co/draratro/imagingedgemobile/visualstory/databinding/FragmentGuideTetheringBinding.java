/*
 * Holds a typed handle to the ViewPager2 in the fragment_guide_tethering layout. Inflation and
 * binding both run through ViewDataBinding helpers with R.layout.fragment_guide_tethering. The
 * shorter overloads add DataBindingUtil.getDefaultComponent() and call their deprecated
 * counterparts. FragmentGuideTetheringBindingImpl creates the object, finding the pager by
 * R.id.guide_tethering and the LinearLayout root by tag before calling the protected constructor.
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
 * Data binding class for fragment_guide_tethering.xml; FragmentGuideTetheringBindingImpl supplies the views.
 */
public abstract class FragmentGuideTetheringBinding extends ViewDataBinding {

    /**
     * Final reference to the pager, taken from binding slot 1 of the subclass; callers set its
     * adapter and pages through this field.
     */
    @NonNull
    public final ViewPager2 guideTethering;

    /**
     * Reached only from subclasses. FragmentGuideTetheringBindingImpl passes 0 for
     * _localFieldCount and casts bindings[1] to ViewPager2 for guideTethering.
     */
    protected FragmentGuideTetheringBinding(Object _bindingComponent, View _root, int _localFieldCount, ViewPager2 guideTethering) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guideTethering = guideTethering;
    }

    @NonNull
    public static FragmentGuideTetheringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTetheringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a non-null root and attachToRoot set to true, the new view is added to root. With a
        // null root, it is returned without a parent.
        return ViewDataBinding.<FragmentGuideTetheringBinding>inflateInternal(inflater, R.layout.fragment_guide_tethering, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideTetheringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTetheringBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent and false, so nothing is attached and the caller adds getRoot() where
        // it belongs.
        return ViewDataBinding.<FragmentGuideTetheringBinding>inflateInternal(inflater, R.layout.fragment_guide_tethering, null, false, component);
    }

    @NonNull
    public static FragmentGuideTetheringBinding bind(@NonNull View view) {
        // Supplies the default component; the view passed in must come from
        // fragment_guide_tethering.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideTetheringBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_tethering.
        return (FragmentGuideTetheringBinding) bind(component, view, R.layout.fragment_guide_tethering);
    }
}
