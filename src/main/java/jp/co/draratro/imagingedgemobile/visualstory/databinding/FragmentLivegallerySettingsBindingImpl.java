/*
 * Binds the live gallery settings layout to its views and tracks whether a rebind is pending. The
 * static table gives sixteen view ids the slots 1 to 16, and the public constructor has
 * mapBindings fill a 17-slot array from the root. The private constructor then hands slots 1 to 16
 * to the superclass and keeps slot 0 as the root FrameLayout. mDirtyFlags records pending work:
 * setViewModel ORs in 0x1, invalidateAll sets it to 0x2, and executeBindings clears it, because no
 * view reads the view model. setVariable sends id 1 to setViewModel and turns down every other id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Binding for layout/fragment_livegallery_settings.xml.
 * Its one variable, viewModel, is stored for the fragment; the layout binds no
 * expressions to it.
 */
public class FragmentLivegallerySettingsBindingImpl extends FragmentLivegallerySettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts, so mapBindings is given null for them.
        sIncludes = null;
        // Slot 0 is the root, found by its tag; the views below are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_create, 1);
        sViewsWithIds.put(R.id.btn_delete_image, 2);
        sViewsWithIds.put(R.id.btn_movie_setting, 3);
        sViewsWithIds.put(R.id.btn_open, 4);
        sViewsWithIds.put(R.id.btn_restart_uploading, 5);
        sViewsWithIds.put(R.id.btn_set_password, 6);
        sViewsWithIds.put(R.id.btn_share, 7);
        sViewsWithIds.put(R.id.details_and_note_tv, 8);
        sViewsWithIds.put(R.id.details_tv, 9);
        sViewsWithIds.put(R.id.gallery_creations_tv, 10);
        sViewsWithIds.put(R.id.live_gallery_password_area, 11);
        sViewsWithIds.put(R.id.live_gallery_settings_container, 12);
        sViewsWithIds.put(R.id.live_gallery_settings_progress, 13);
        sViewsWithIds.put(R.id.live_gallery_url_tv, 14);
        sViewsWithIds.put(R.id.movie_detail, 15);
        sViewsWithIds.put(R.id.password_text_view, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentLivegallerySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size: slot 0 for the root plus slots 1 through 16 from the table, so a
        // new id needs a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentLivegallerySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, so the base class keeps no observer slots and
        // onFieldChange is never given a field to report.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ScrollView) bindings[12]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            );
        // Slot 0 is the root, which mapBindings found by its tag rather than by an id.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's layout tag is cleared once mapping is done, and setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field starts with every bit set, and this call replaces that with 0x2 and schedules
        // the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, not an OR, so a pending 0x1 from setViewModel is
                // replaced by 0x2; the result still counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, for example 0x1 after setViewModel, 0x2 after
            // invalidateAll or 0x3 after both.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is BR.viewModel; any other id returns false and changes nothing.
        if (1 == variableId) {
            // The cast throws ClassCastException if id 1 is given any other type; null passes and
            // clears the stored view model.
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.project.LiveGallerySettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.project.LiveGallerySettingsViewModel ViewModel) {
        // The reference is written outside the lock; only the flag update is synchronized.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The OR keeps a pending 0x2: invalidateAll followed by setViewModel leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // 1 is the same id that setVariable maps to viewModel, so observers of this binding hear
        // of the change under that id.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to report, and false
        // means no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound from expressions; clearing the flags ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
