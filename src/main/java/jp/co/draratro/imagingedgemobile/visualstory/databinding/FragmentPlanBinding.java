package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Data binding class for fragment_plan.xml; FragmentPlanBindingImpl supplies the views.
 */
public abstract class FragmentPlanBinding extends ViewDataBinding {

    @NonNull
    public final Button btnContract;

    @NonNull
    public final ImageButton btnNextPlan;

    @NonNull
    public final ImageButton btnPrevPlan;

    @NonNull
    public final ImageView planDotFirst;

    @NonNull
    public final ImageView planDotSecond;

    @NonNull
    public final ImageView planDotThird;

    @NonNull
    public final TextView planTitleTv;

    @NonNull
    public final ViewPager2 planViewPager;

    @NonNull
    public final TextView ppTv;

    @NonNull
    public final TextView touTv;

    protected FragmentPlanBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnContract, ImageButton btnNextPlan, ImageButton btnPrevPlan, ImageView planDotFirst, ImageView planDotSecond, ImageView planDotThird, TextView planTitleTv, ViewPager2 planViewPager, TextView ppTv, TextView touTv) {
        // _localFieldCount sizes the base class's table of observed fields, and the subclass
        // passes 0 because nothing in this layout is observed.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContract = btnContract;
        this.btnNextPlan = btnNextPlan;
        this.btnPrevPlan = btnPrevPlan;
        this.planDotFirst = planDotFirst;
        this.planDotSecond = planDotSecond;
        this.planDotThird = planDotThird;
        this.planTitleTv = planTitleTv;
        this.planViewPager = planViewPager;
        this.ppTv = ppTv;
        this.touTv = touTv;
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This overload only fills in the default component; the deprecated overload below does
        // the inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new view is added to root; with false, root supplies only
        // layout parameters and the caller must add the view.
        return ViewDataBinding.<FragmentPlanBinding>inflateInternal(inflater, R.layout.fragment_plan, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is for callers without a parent: it goes through the component overload
        // below with a null root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false give a detached view with no parent layout parameters applied.
        return ViewDataBinding.<FragmentPlanBinding>inflateInternal(inflater, R.layout.fragment_plan, null, false, component);
    }

    @NonNull
    public static FragmentPlanBinding bind(@NonNull View view) {
        // This overload suits views inflated from this layout outside inflate, such as a view a
        // fragment already created; it reuses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentPlanBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_plan.
        return (FragmentPlanBinding) bind(component, view, R.layout.fragment_plan);
    }
}
