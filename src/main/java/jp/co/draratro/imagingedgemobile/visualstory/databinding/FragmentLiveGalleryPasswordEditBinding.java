/*
 * Holds the password-edit layout's views and the LiveGalleryPasswordViewModel assigned to it, so
 * fragment code reaches the password field, the show-password toggle and the included progress
 * dialog directly. The static inflate and bind overloads all reach the data binding library with
 * the fragment_live_gallery_password_edit id, and the library builds the concrete subclass. That
 * subclass's constructor fills the final fields. Its setViewModel stores the model in mViewModel,
 * and getViewModel reads it back.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.LiveGalleryPasswordViewModel;

/**
 * Data binding class for fragment_live_gallery_password_edit.xml; FragmentLiveGalleryPasswordEditBindingImpl supplies the views.
 */
public abstract class FragmentLiveGalleryPasswordEditBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton btnPasswordShownToggle;

    /**
     * This is a binding for the included progress layout, not a view. The subclass creates it by
     * binding the include's root, and passes null if that root is missing.
     */
    @NonNull
    public final DialogProgressBinding dialogProgress;

    @NonNull
    public final EditText editPasswordTv;

    @NonNull
    public final LinearLayout liveGalleryPasswordContainer;

    /**
     * The model last passed to setViewModel, null until then.
     */
    @Bindable
    protected LiveGalleryPasswordViewModel mViewModel;

    /**
     * The subclass passes 0 observed fields. The four references are stored in the order the
     * subclass reads them from its bindings array.
     */
    protected FragmentLiveGalleryPasswordEditBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnPasswordShownToggle, DialogProgressBinding dialogProgress, EditText editPasswordTv, LinearLayout liveGalleryPasswordContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPasswordShownToggle = btnPasswordShownToggle;
        this.dialogProgress = dialogProgress;
        this.editPasswordTv = editPasswordTv;
        this.liveGalleryPasswordContainer = liveGalleryPasswordContainer;
    }

    /**
     * The override stores the model, sets dirty flag 0x1, notifies property 1 and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable LiveGalleryPasswordViewModel viewModel);

    @Nullable
    public LiveGalleryPasswordViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil; a true attachToRoot adds the new root
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding, cast to this type.
        return ViewDataBinding.<FragmentLiveGalleryPasswordEditBinding>inflateInternal(inflater, R.layout.fragment_live_gallery_password_edit, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the new root is detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentLiveGalleryPasswordEditBinding>inflateInternal(inflater, R.layout.fragment_live_gallery_password_edit, null, false, component);
    }

    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding bind(@NonNull View view) {
        // The view must be the root of an already inflated fragment_live_gallery_password_edit
        // layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLiveGalleryPasswordEditBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_live_gallery_password_edit.
        return (FragmentLiveGalleryPasswordEditBinding) bind(component, view, R.layout.fragment_live_gallery_password_edit);
    }
}
