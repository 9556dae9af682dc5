/*
 * Finds the fragment_import_from_storage views once, hands them to the superclass fields, and
 * tracks pending rebinds in a long of dirty flags. mapBindings fills an 8-slot array: slot 0 is
 * the root and slots 1 to 7 come from the ids in sViewsWithIds. setViewModel, called directly or
 * through setVariable with id 1, sets bit 0x1 and requests a rebind, and invalidateAll resets the
 * flags to 0x2. executeBindings only clears the flags, and hasPendingBindings reports whether any
 * flag is set. Every read and write of mDirtyFlags is synchronized on the binding.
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
 * Binding for layout/fragment_import_from_storage.xml.
 * Its one variable, viewModel, is stored for the fragment; the layout binds no
 * expressions to it.
 */
public class FragmentImportFromStorageBindingImpl extends FragmentImportFromStorageBinding  {

    /**
     * Null because the included switch layout is found by its plain id in sViewsWithIds and bound
     * afterwards, not through include mapping.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, found by its tag; the views below are found by id.
        sViewsWithIds = new SparseIntArray();
        // Each id maps to an array slot that the private constructor reads by number; for example,
        // R.id.gallery goes to slot 1, which is cast to RecyclerView.
        sViewsWithIds.put(R.id.gallery, 1);
        sViewsWithIds.put(R.id.gallery_layout, 2);
        sViewsWithIds.put(R.id.import_button, 3);
        sViewsWithIds.put(R.id.import_icon, 4);
        sViewsWithIds.put(R.id.import_text, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        // Slot 7 holds the root view of the include, which the constructor wraps with
        // ItemProtectedFilterSwitchBinding.bind.
        sViewsWithIds.put(R.id.protected_switch_layout, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentImportFromStorageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 8: the root in slot 0 plus the seven id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentImportFromStorageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (bindings[7] != null) ? jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemProtectedFilterSwitchBinding.bind((View) bindings[7]) : null
            );
        // Clearing the tag on the root removes the marker used to find it during mapping.
        // setRootTag then stores this binding on the root view.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs last, so the first rebind is scheduled only after all fields are assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is flag 1 in the mapping below. The assignment drops a set viewModel bit,
                // but any nonzero value still counts as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.ImportFromStorageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.ImportFromStorageViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The flag is ORed in, so setting a model right after construction gives 0x2 | 0x1 =
            // 0x3 until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        // 1 is the viewModel property id, so observers of this binding learn that the model
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so no field change ever marks the binding
        // dirty.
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
