/*
 * Declares the data-binding base class for the fragment_account layout: one typed final field per
 * view that has an id, and a bindable view-model slot. The static inflate and bind factories pass
 * the layout id to ViewDataBinding. ViewDataBinding then inflates or wraps the views and returns
 * the generated concrete subclass, FragmentAccountBindingImpl, which fills these fields. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() to the
 * deprecated overloads that accept one as Object. setViewModel is left abstract; the subclass
 * stores the model and schedules the bound text to refresh.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.account.AccountViewModel;

/**
 * データバインディングクラス：fragment_account.xml
 */
public abstract class FragmentAccountBinding extends ViewDataBinding {

    /**
     * The view fields are assigned once in the constructor from the views the subclass maps, so
     * they are fixed for the life of the binding.
     */
    @NonNull
    public final ScrollView accountContainer;

    @NonNull
    public final ProgressBar accountProgress;

    @NonNull
    public final TextView accountTv;

    @NonNull
    public final Button btnChangePlan;

    @NonNull
    public final Button btnSignOut;

    @NonNull
    public final TextView emailAddress;

    @NonNull
    public final LinearLayout errorArea;

    @NonNull
    public final TextView errorCode;

    @NonNull
    public final TextView errorDouble;

    @NonNull
    public final TextView errorPayment;

    @NonNull
    public final TextView errorPaymentCorrection;

    @NonNull
    public final TextView galleryCreations;

    @NonNull
    public final TextView galleryCreationsTv;

    @NonNull
    public final TextView galleryDeliveries;

    @NonNull
    public final TextView galleryDeliveriesTv;

    @NonNull
    public final TextView maxNumGallery;

    @NonNull
    public final TextView maxNumGalleryTv;

    @NonNull
    public final TextView maxNumProject;

    @NonNull
    public final TextView maxNumProjectTv;

    @NonNull
    public final TextView nextUpdate;

    @NonNull
    public final TextView nextUpdateTv;

    @NonNull
    public final TextView noteCancellation;

    @NonNull
    public final TextView plan;

    @NonNull
    public final TextView planTv;

    @NonNull
    public final TextView storageCapacity;

    @NonNull
    public final TextView storageCapacityTv;

    @NonNull
    public final TextView unregisterMembership;

    /**
     * Holds the current view model; null until setViewModel is called, and getViewModel returns it
     * as stored.
     */
    @Bindable
    protected AccountViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the base class tracks for this binding;
     * the subclass passes 1, for the view model's email LiveData.
     */
    protected FragmentAccountBinding(Object _bindingComponent, View _root, int _localFieldCount, ScrollView accountContainer, ProgressBar accountProgress, TextView accountTv, Button btnChangePlan, Button btnSignOut, TextView emailAddress, LinearLayout errorArea, TextView errorCode, TextView errorDouble, TextView errorPayment, TextView errorPaymentCorrection, TextView galleryCreations, TextView galleryCreationsTv, TextView galleryDeliveries, TextView galleryDeliveriesTv, TextView maxNumGallery, TextView maxNumGalleryTv, TextView maxNumProject, TextView maxNumProjectTv, TextView nextUpdate, TextView nextUpdateTv, TextView noteCancellation, TextView plan, TextView planTv, TextView storageCapacity, TextView storageCapacityTv, TextView unregisterMembership) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountContainer = accountContainer;
        this.accountProgress = accountProgress;
        this.accountTv = accountTv;
        this.btnChangePlan = btnChangePlan;
        this.btnSignOut = btnSignOut;
        this.emailAddress = emailAddress;
        this.errorArea = errorArea;
        this.errorCode = errorCode;
        this.errorDouble = errorDouble;
        this.errorPayment = errorPayment;
        this.errorPaymentCorrection = errorPaymentCorrection;
        this.galleryCreations = galleryCreations;
        this.galleryCreationsTv = galleryCreationsTv;
        this.galleryDeliveries = galleryDeliveries;
        this.galleryDeliveriesTv = galleryDeliveriesTv;
        this.maxNumGallery = maxNumGallery;
        this.maxNumGalleryTv = maxNumGalleryTv;
        this.maxNumProject = maxNumProject;
        this.maxNumProjectTv = maxNumProjectTv;
        this.nextUpdate = nextUpdate;
        this.nextUpdateTv = nextUpdateTv;
        this.noteCancellation = noteCancellation;
        this.plan = plan;
        this.planTv = planTv;
        this.storageCapacity = storageCapacity;
        this.storageCapacityTv = storageCapacityTv;
        this.unregisterMembership = unregisterMembership;
    }

    /**
     * Implemented by the subclass, which stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(@Nullable AccountViewModel viewModel);

    @Nullable
    public AccountViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless one has been set through
        // DataBindingUtil.
        return inflate(
                inflater,
                root,
                attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.fragment_account under root, attaching as requested,
        // and returns the binding created for that layout.
        return ViewDataBinding.<FragmentAccountBinding>inflateInternal(
                inflater,
                R.layout.fragment_account,
                root,
                attachToRoot,
                component);
    }

    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // The single-argument form inflates with no parent and without attaching.
        return inflate(
                inflater,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root and false mean the inflated view is not placed in any hierarchy.
        return ViewDataBinding.<FragmentAccountBinding>inflateInternal(
                inflater,
                R.layout.fragment_account,
                null,
                false,
                component);
    }

    @NonNull
    public static FragmentAccountBinding bind(@NonNull View view) {
        // Wraps an already-inflated fragment_account view using the default component.
        return bind(
                view,
                DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited static bind looks up the binding for this layout id and view; the result
        // is cast to this type.
        return (FragmentAccountBinding) bind(
                component,
                view,
                R.layout.fragment_account);
    }
}
