/*
 * Gives fragment code typed references to the views of the fragment_import_from_storage layout,
 * plus the view model assigned to it, so no id lookups are needed. Every static inflate and bind
 * overload ends in the data binding library's inflateInternal or bind with this layout's resource
 * id, and the library builds the concrete subclass from the result. Overloads without a component
 * argument pass DataBindingUtil's default component. The subclass constructor fills the final view
 * fields once, and its setViewModel writes mViewModel, which getViewModel then returns.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.ImportFromStorageViewModel;

/**
 * Data binding class for fragment_import_from_storage.xml; FragmentImportFromStorageBindingImpl supplies the views.
 */
public abstract class FragmentImportFromStorageBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView gallery;

    @NonNull
    public final LinearLayout galleryLayout;

    @NonNull
    public final LinearLayout importButton;

    @NonNull
    public final ImageView importIcon;

    @NonNull
    public final TextView importText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * This is a nested binding for the included switch layout, not a plain view. The subclass
     * builds it by binding the include's root view, and passes null when that view is absent.
     */
    @NonNull
    public final ItemProtectedFilterSwitchBinding protectedSwitchLayout;

    /**
     * The model last passed to setViewModel, null until then.
     */
    @Bindable
    protected ImportFromStorageViewModel mViewModel;

    /**
     * _localFieldCount is how many observable fields the binding watches, and the subclass passes
     * 0. The view arguments are stored in the order given, so that order must match the slots the
     * subclass reads from its bindings array.
     */
    protected FragmentImportFromStorageBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView gallery, LinearLayout galleryLayout, LinearLayout importButton, ImageView importIcon, TextView importText, ProgressBar progressBar, ItemProtectedFilterSwitchBinding protectedSwitchLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gallery = gallery;
        this.galleryLayout = galleryLayout;
        this.importButton = importButton;
        this.importIcon = importIcon;
        this.importText = importText;
        this.progressBar = progressBar;
        this.protectedSwitchLayout = protectedSwitchLayout;
    }

    /**
     * The subclass stores the model, sets a dirty flag and requests a rebind; passing null clears
     * the stored model.
     */
    public abstract void setViewModel(@Nullable ImportFromStorageViewModel viewModel);

    @Nullable
    public ImportFromStorageViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot true the new layout root is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static FragmentImportFromStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentImportFromStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for its root, cast
        // to this type.
        return ViewDataBinding.<FragmentImportFromStorageBinding>inflateInternal(inflater, R.layout.fragment_import_from_storage, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentImportFromStorageBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is detached and has no parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentImportFromStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentImportFromStorageBinding>inflateInternal(inflater, R.layout.fragment_import_from_storage, null, false, component);
    }

    @NonNull
    public static FragmentImportFromStorageBinding bind(@NonNull View view) {
        // The view must be the root of an inflated fragment_import_from_storage layout, because
        // the binding is looked up from that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static FragmentImportFromStorageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from fragment_import_from_storage.
        return (FragmentImportFromStorageBinding) bind(component, view, R.layout.fragment_import_from_storage);
    }
}
