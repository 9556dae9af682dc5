/*
 * Holds eleven TextView references for the fragment_guide layout, plus the static factories that
 * create the binding. inflate and bind pass R.layout.fragment_guide to ViewDataBinding, which
 * produces the concrete subclass, and any overload given no component substitutes
 * DataBindingUtil.getDefaultComponent() before delegating. The subclass constructor must supply
 * every TextView, and each is stored once in a public final field, so callers read the views
 * directly without further lookups.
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
 * Data binding class for fragment_guide.xml; FragmentGuideBindingImpl supplies the views.
 */
public abstract class FragmentGuideBinding extends ViewDataBinding {

    /**
     * Like every view field here, it is fixed when the binding is constructed and cannot be
     * reassigned.
     */
    @NonNull
    public final TextView aboutThisApplication;

    @NonNull
    public final TextView cameraSettings;

    @NonNull
    public final TextView connectCamera;

    @NonNull
    public final TextView efficientSelection;

    @NonNull
    public final TextView eventView;

    @NonNull
    public final TextView highlightImages;

    @NonNull
    public final TextView liveGallery;

    @NonNull
    public final TextView manageImage;

    @NonNull
    public final TextView movieTrimming;

    @NonNull
    public final TextView tetheringConnect;

    @NonNull
    public final TextView wifiAccess;

    /**
     * The eleven views are positional, in the same alphabetical order as the fields; since all
     * share the type TextView, swapping two arguments still compiles but binds the wrong views.
     */
    protected FragmentGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView aboutThisApplication, TextView cameraSettings, TextView connectCamera, TextView efficientSelection, TextView eventView, TextView highlightImages, TextView liveGallery, TextView manageImage, TextView movieTrimming, TextView tetheringConnect, TextView wifiAccess) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutThisApplication = aboutThisApplication;
        this.cameraSettings = cameraSettings;
        this.connectCamera = connectCamera;
        this.efficientSelection = efficientSelection;
        this.eventView = eventView;
        this.highlightImages = highlightImages;
        this.liveGallery = liveGallery;
        this.manageImage = manageImage;
        this.movieTrimming = movieTrimming;
        this.tetheringConnect = tetheringConnect;
        this.wifiAccess = wifiAccess;
    }

    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload, adding the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id, root and attachToRoot go to the base class's inflateInternal unchanged.
        return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach: the root's layout_ attributes are dropped, and adding the view
        // to a tree is left to the caller.
        return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, null, false, component);
    }

    @NonNull
    public static FragmentGuideBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fragment_guide instead of creating one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentGuideBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_guide.
        return (FragmentGuideBinding) bind(component, view, R.layout.fragment_guide);
    }
}
