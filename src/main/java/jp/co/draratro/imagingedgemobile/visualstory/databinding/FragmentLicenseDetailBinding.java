/*
 * Gives typed access to the one TextView in the fragment_license_detail layout, exposed as
 * detailText. Each inflate and bind overload ends in the data binding library's inflateInternal or
 * bind with that layout's id, and the library creates the concrete subclass. That subclass passes
 * the view to the constructor. Overloads that omit the component use DataBindingUtil's default
 * component, and the deprecated overloads take it as an Object.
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
 * Data binding class for fragment_license_detail.xml; FragmentLicenseDetailBindingImpl supplies the views.
 */
public abstract class FragmentLicenseDetailBinding extends ViewDataBinding {

    @NonNull
    public final TextView detailText;

    /**
     * _localFieldCount is how many observable fields are watched; the subclass passes 0 because
     * the layout observes nothing.
     */
    protected FragmentLicenseDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
    }

    @NonNull
    public static FragmentLicenseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true, the inflated root is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLicenseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLicenseDetailBinding>inflateInternal(inflater, R.layout.fragment_license_detail, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLicenseDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLicenseDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The root is inflated with no parent and left detached.
        return ViewDataBinding.<FragmentLicenseDetailBinding>inflateInternal(inflater, R.layout.fragment_license_detail, null, false, component);
    }

    @NonNull
    public static FragmentLicenseDetailBinding bind(@NonNull View view) {
        // The view must already be the root of a fragment_license_detail layout, or the cast in
        // the overload below fails.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLicenseDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_license_detail.
        return (FragmentLicenseDetailBinding) bind(component, view, R.layout.fragment_license_detail);
    }
}
