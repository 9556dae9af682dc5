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
 * Data binding class for fragment_plan_page.xml; FragmentPlanPageBindingImpl supplies the views.
 */
public abstract class FragmentPlanPageBinding extends ViewDataBinding {

    @NonNull
    public final TextView planDescriptionTv;

    @NonNull
    public final TextView planNumOfDeliveriesTv;

    @NonNull
    public final TextView planNumOfImagesTv;

    @NonNull
    public final TextView planNumOfLiveGalleryTv;

    @NonNull
    public final TextView planNumOfMoviesTv;

    @NonNull
    public final TextView planNumOfProjectTv;

    @NonNull
    public final TextView planPriceTv;

    @NonNull
    public final TextView planStorageTv;

    protected FragmentPlanPageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView planDescriptionTv, TextView planNumOfDeliveriesTv, TextView planNumOfImagesTv, TextView planNumOfLiveGalleryTv, TextView planNumOfMoviesTv, TextView planNumOfProjectTv, TextView planPriceTv, TextView planStorageTv) {
        // _localFieldCount sizes the base class's table of observed fields; this layout observes
        // none.
        super(_bindingComponent, _root, _localFieldCount);
        this.planDescriptionTv = planDescriptionTv;
        this.planNumOfDeliveriesTv = planNumOfDeliveriesTv;
        this.planNumOfImagesTv = planNumOfImagesTv;
        this.planNumOfLiveGalleryTv = planNumOfLiveGalleryTv;
        this.planNumOfMoviesTv = planNumOfMoviesTv;
        this.planNumOfProjectTv = planNumOfProjectTv;
        this.planPriceTv = planPriceTv;
        this.planStorageTv = planStorageTv;
    }

    @NonNull
    public static FragmentPlanPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload only fills in the default component and leaves the inflation to the
        // deprecated overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the page view is added to root; when it is false, root only
        // sizes the layout parameters.
        return ViewDataBinding.<FragmentPlanPageBinding>inflateInternal(inflater, R.layout.fragment_plan_page, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlanPageBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is for callers with no parent, such as a pager adapter that adds the view
        // itself; it goes through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false returns a detached view that has no parent layout parameters.
        return ViewDataBinding.<FragmentPlanPageBinding>inflateInternal(inflater, R.layout.fragment_plan_page, null, false, component);
    }

    @NonNull
    public static FragmentPlanPageBinding bind(@NonNull View view) {
        // This overload wraps a view that was inflated from fragment_plan_page in some other way,
        // using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanPageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_plan_page.
        return (FragmentPlanPageBinding) bind(component, view, R.layout.fragment_plan_page);
    }
}
