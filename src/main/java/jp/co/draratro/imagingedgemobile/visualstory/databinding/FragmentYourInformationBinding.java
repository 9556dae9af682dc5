/*
 * Abstract binding for the fragment_your_information layout that holds typed references to its
 * description TextView and its ImageView. The static inflate and bind methods come in pairs: the
 * forms without a binding component pass DataBindingUtil's default component on to the matching
 * deprecated form. Those deprecated forms call ViewDataBinding with this layout's resource id, so
 * the concrete subclass is created from the layout.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public abstract class FragmentYourInformationBinding extends androidx.databinding.ViewDataBinding {

    //bindings
    public final TextView yourInfoDesc;
    public final ImageView yourInfoIV;

    /**
     * _localFieldCount is the number of observable slots the subclass watches; it is passed
     * unchanged to ViewDataBinding.
     */
    protected FragmentYourInformationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView yourInfoDesc
        , ImageView yourInfoIV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.yourInfoDesc = yourInfoDesc;
        this.yourInfoIV = yourInfoIV;
    }

    @NonNull
    public static FragmentYourInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; the parent and attach flag are passed through
        // unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentYourInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates R.layout.fragment_your_information. With attachToRoot true the view is added to
        // root, and a non-null root also supplies layout params.
        return ViewDataBinding.<FragmentYourInformationBinding>inflateInternal(inflater, R.layout.fragment_your_information, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentYourInformationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentYourInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the inflated root gets no layout params from a container and is
        // not attached anywhere.
        return ViewDataBinding.<FragmentYourInformationBinding>inflateInternal(inflater, R.layout.fragment_your_information, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentYourInformationBinding bind(@NonNull View view) {
        // Binds a view that is already inflated, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentYourInformationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the view having been inflated from fragment_your_information, so that
        // the binding created for it is this type.
        return (FragmentYourInformationBinding)bind(bindingComponent, view, R.layout.fragment_your_information);
    }
}
