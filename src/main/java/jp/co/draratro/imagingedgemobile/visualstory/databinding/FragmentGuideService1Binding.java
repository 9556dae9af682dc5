/*
 * Exposes the fragment_guide_service1 layout through one TextView reference and static inflate or
 * bind factories. Each factory reaches ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with this layout id, and the default component is filled in when none is given. Two subclasses
 * exist, FragmentGuideService1BindingImpl and FragmentGuideService1BindingLandImpl. Both map the
 * ConstraintLayout root into slot 0 and next_tv into slot 1, so nextTv is set whichever variant of
 * the layout is inflated.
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

/**
 * Data binding class for fragment_guide_service1.xml; FragmentGuideService1BindingImpl (and FragmentGuideService1BindingLandImpl for layout-land) supplies the views.
 */
public abstract class FragmentGuideService1Binding extends ViewDataBinding {

    /**
     * Filled from the view with id next_tv; each layout variant must keep that id, or the slot-1
     * lookup has nothing to find.
     */
    @NonNull
    public final TextView nextTv;

    /**
     * The portrait and landscape subclasses both pass bindings[1], cast to TextView, as nextTv,
     * with 0 local fields.
     */
    protected FragmentGuideService1Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView nextTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextTv = nextTv;
    }

    /**
     * If attachToRoot is true, the inflated tree joins root; otherwise root just provides layout
     * parameters.
     */
    @NonNull
    public static FragmentGuideService1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Relies on the default component, so callers pass none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentGuideService1Binding>inflateInternal(inflater, R.layout.fragment_guide_service1, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideService1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and a false flag return a detached root whose layout_ attributes have
        // nothing to resolve against.
        return ViewDataBinding.<FragmentGuideService1Binding>inflateInternal(inflater, R.layout.fragment_guide_service1, null, false, component);
    }

    /**
     * Binds a view already inflated from this layout, for example by the fragment, without
     * inflating it anew.
     */
    @NonNull
    public static FragmentGuideService1Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService1Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_service1.
        return (FragmentGuideService1Binding) bind(component, view, R.layout.fragment_guide_service1);
    }
}
