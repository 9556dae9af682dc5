/*
 * Gives typed access to the fragment_guide_service2 layout: a footer ConstraintLayout, a TextView
 * and a Button, plus static factories that inflate the layout or wrap an inflated view. The
 * factories end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id,
 * using DataBindingUtil's default component when none is passed. FragmentGuideService2BindingImpl
 * and FragmentGuideService2BindingLandImpl both allocate four slots: the root in slot 0, then
 * footer_cl, previous_tv and service_start_btn in slots 1 to 3. Both pass those views here in that
 * order.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Data binding class for fragment_guide_service2.xml; FragmentGuideService2BindingImpl (and FragmentGuideService2BindingLandImpl for layout-land) supplies the views.
 */
public abstract class FragmentGuideService2Binding extends ViewDataBinding {

    /**
     * Comes from slot 1, the view with id footer_cl, in both layout variants.
     */
    @NonNull
    public final ConstraintLayout footerCl;

    /**
     * Comes from slot 2, the view with id previous_tv.
     */
    @NonNull
    public final TextView previousTv;

    /**
     * Comes from slot 3, the view with id service_start_btn.
     */
    @NonNull
    public final Button serviceStartBtn;

    /**
     * The parameter order must match the order in which the subclasses pass bindings[1],
     * bindings[2] and bindings[3]. Because each is cast to its exact type first, a reordering
     * fails at the cast rather than silently mixing the fields.
     */
    protected FragmentGuideService2Binding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout footerCl, TextView previousTv, Button serviceStartBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.footerCl = footerCl;
        this.previousTv = previousTv;
        this.serviceStartBtn = serviceStartBtn;
    }

    /**
     * A true attachToRoot adds the tree to root; a false one uses root for layout parameters only.
     */
    @NonNull
    public static FragmentGuideService2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component on so that callers need not hold one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentGuideService2Binding>inflateInternal(inflater, R.layout.fragment_guide_service2, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideService2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent and no attaching, the root is returned detached and its layout_
        // attributes are unresolved.
        return ViewDataBinding.<FragmentGuideService2Binding>inflateInternal(inflater, R.layout.fragment_guide_service2, null, false, component);
    }

    /**
     * Wraps a view tree a fragment has already inflated from this layout instead of inflating
     * another.
     */
    @NonNull
    public static FragmentGuideService2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideService2Binding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide_service2.
        return (FragmentGuideService2Binding) bind(component, view, R.layout.fragment_guide_service2);
    }
}
