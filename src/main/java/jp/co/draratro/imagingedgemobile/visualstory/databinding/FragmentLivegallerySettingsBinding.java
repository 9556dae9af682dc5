/*
 * Collects typed references to the fragment_livegallery_settings views: seven ImageButtons,
 * several TextViews, the password area, the scrolling container and the progress bar. It also
 * holds the LiveGallerySettingsViewModel assigned through setViewModel. The static inflate
 * overloads inflate the layout through the data binding library's inflateInternal. The bind
 * overloads wrap a view that is already inflated. Both pass this layout's id, so the library
 * builds the concrete subclass, whose constructor fills the final fields once. The overloads
 * without a component argument fall back to DataBindingUtil's default component. getViewModel
 * returns mViewModel, which stays null until a model is set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.LiveGallerySettingsViewModel;

/**
 * Data binding class for fragment_livegallery_settings.xml; FragmentLivegallerySettingsBindingImpl supplies the views.
 */
public abstract class FragmentLivegallerySettingsBinding extends ViewDataBinding {

    /**
     * The seven ImageButtons from btnCreate to btnShare are exposed so fragment code can attach
     * click handling to them.
     */
    @NonNull
    public final ImageButton btnCreate;

    @NonNull
    public final ImageButton btnDeleteImage;

    @NonNull
    public final ImageButton btnMovieSetting;

    @NonNull
    public final ImageButton btnOpen;

    @NonNull
    public final ImageButton btnRestartUploading;

    @NonNull
    public final ImageButton btnSetPassword;

    @NonNull
    public final ImageButton btnShare;

    @NonNull
    public final TextView detailsAndNoteTv;

    @NonNull
    public final TextView detailsTv;

    @NonNull
    public final TextView galleryCreationsTv;

    /**
     * This LinearLayout groups the password views, so a single reference covers showing or hiding
     * that whole area.
     */
    @NonNull
    public final LinearLayout liveGalleryPasswordArea;

    /**
     * This is the scrolling container of the settings content, kept separate from the progress bar
     * below.
     */
    @NonNull
    public final ScrollView liveGallerySettingsContainer;

    @NonNull
    public final ProgressBar liveGallerySettingsProgress;

    @NonNull
    public final TextView liveGalleryUrlTv;

    @NonNull
    public final TextView movieDetail;

    @NonNull
    public final TextView passwordTextView;

    /**
     * The model last passed to setViewModel, null until then.
     */
    @Bindable
    protected LiveGallerySettingsViewModel mViewModel;

    /**
     * The subclass passes 0 observed fields. The sixteen view arguments are assigned in
     * declaration order, so the subclass must supply them in exactly this order; swapping two
     * references of the same type, such as two ImageButtons, would compile but bind the wrong
     * views.
     */
    protected FragmentLivegallerySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnCreate, ImageButton btnDeleteImage, ImageButton btnMovieSetting, ImageButton btnOpen, ImageButton btnRestartUploading, ImageButton btnSetPassword, ImageButton btnShare, TextView detailsAndNoteTv, TextView detailsTv, TextView galleryCreationsTv, LinearLayout liveGalleryPasswordArea, ScrollView liveGallerySettingsContainer, ProgressBar liveGallerySettingsProgress, TextView liveGalleryUrlTv, TextView movieDetail, TextView passwordTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCreate = btnCreate;
        this.btnDeleteImage = btnDeleteImage;
        this.btnMovieSetting = btnMovieSetting;
        this.btnOpen = btnOpen;
        this.btnRestartUploading = btnRestartUploading;
        this.btnSetPassword = btnSetPassword;
        this.btnShare = btnShare;
        this.detailsAndNoteTv = detailsAndNoteTv;
        this.detailsTv = detailsTv;
        this.galleryCreationsTv = galleryCreationsTv;
        this.liveGalleryPasswordArea = liveGalleryPasswordArea;
        this.liveGallerySettingsContainer = liveGallerySettingsContainer;
        this.liveGallerySettingsProgress = liveGallerySettingsProgress;
        this.liveGalleryUrlTv = liveGalleryUrlTv;
        this.movieDetail = movieDetail;
        this.passwordTextView = passwordTextView;
    }

    /**
     * The subclass stores the model and requests a rebind; passing null clears it.
     */
    public abstract void setViewModel(@Nullable LiveGallerySettingsViewModel viewModel);

    @Nullable
    public LiveGallerySettingsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLivegallerySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated root is added to root. With false, root is used only
        // for layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLivegallerySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_livegallery_settings and returns the binding made for
        // its root.
        return ViewDataBinding.<FragmentLivegallerySettingsBinding>inflateInternal(inflater, R.layout.fragment_livegallery_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLivegallerySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the returned root is unattached and carries no parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLivegallerySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null and false as the root and attach flag keeps the inflated layout detached.
        return ViewDataBinding.<FragmentLivegallerySettingsBinding>inflateInternal(inflater, R.layout.fragment_livegallery_settings, null, false, component);
    }

    @NonNull
    public static FragmentLivegallerySettingsBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_livegallery_settings layout, because
        // the lookup is keyed by that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLivegallerySettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_livegallery_settings.
        return (FragmentLivegallerySettingsBinding) bind(component, view, R.layout.fragment_livegallery_settings);
    }
}
