/*
 * Implements the fragment_account binding. It collects the layout's views into a 28-slot array and
 * keeps the email text view in sync with the view model's email LiveData. Pending work is tracked
 * in the mDirtyFlags bit mask, always under synchronized(this). setViewModel sets bit 0x2, a
 * change to the email LiveData sets 0x1, and invalidateAll sets 0x4. executeBindings takes a
 * snapshot of the flags, clears them, reads the model's email, re-registers the LiveData in
 * observable slot 0, and writes the value into the text view. All other views are only mapped, not
 * bound to data.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentAccountBindingImpl extends FragmentAccountBinding  {

    /**
     * No included layouts, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slots 0 and 1 are absent here and
        // are read directly in the constructor as the root layout and the email text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_progress, 2);
        sViewsWithIds.put(R.id.account_container, 3);
        sViewsWithIds.put(R.id.error_area, 4);
        sViewsWithIds.put(R.id.error_double, 5);
        sViewsWithIds.put(R.id.error_code, 6);
        sViewsWithIds.put(R.id.error_payment, 7);
        sViewsWithIds.put(R.id.error_payment_correction, 8);
        sViewsWithIds.put(R.id.account_tv, 9);
        sViewsWithIds.put(R.id.plan_tv, 10);
        sViewsWithIds.put(R.id.plan, 11);
        sViewsWithIds.put(R.id.next_update_tv, 12);
        sViewsWithIds.put(R.id.next_update, 13);
        sViewsWithIds.put(R.id.note_cancellation, 14);
        sViewsWithIds.put(R.id.storage_capacity_tv, 15);
        sViewsWithIds.put(R.id.storage_capacity, 16);
        sViewsWithIds.put(R.id.max_num_project_tv, 17);
        sViewsWithIds.put(R.id.max_num_project, 18);
        sViewsWithIds.put(R.id.gallery_deliveries_tv, 19);
        sViewsWithIds.put(R.id.gallery_deliveries, 20);
        sViewsWithIds.put(R.id.max_num_gallery_tv, 21);
        sViewsWithIds.put(R.id.max_num_gallery, 22);
        sViewsWithIds.put(R.id.gallery_creations_tv, 23);
        sViewsWithIds.put(R.id.gallery_creations, 24);
        sViewsWithIds.put(R.id.btn_change_plan, 25);
        sViewsWithIds.put(R.id.btn_sign_out, 26);
        sViewsWithIds.put(R.id.unregister_membership, 27);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the array size, covering slots 0 through 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not the slot order; for example
        // accountContainer comes from slot 3 and accountProgress from slot 2.
        super(bindingComponent, root, 1
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.ProgressBar) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.Button) bindings[25]
            , (android.widget.Button) bindings[26]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            );
        // Tags on the two views used for binding are cleared once mapping is done.
        this.emailAddress.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // Schedules the first binding pass so the email text is set without an explicit call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, but executeBindings treats any bit in 0x7 the same
                // way, so a full rebind still follows.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has work left to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the view model; any other id returns false to show it was not handled.
        if (1 == variableId) {
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.account.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.account.AccountViewModel ViewModel) {
        // The field is written before the dirty bit is set, so the next executeBindings reads the
        // new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of bindable property 1, the viewModel.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the email LiveData registered in executeBindings; changes from any other slot
        // are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelEmail, int fieldId) {
        switch (fieldId) {
            // Field 0 signals a changed value; setting 0x1 and returning true makes the base class
            // request a rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while bindings
        // run sets fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEmailGetValue = null;
        jp.co.draratro.imagingedgemobile.visualstory.ui.account.AccountViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;

        // 0x7 covers all three flags; for example, after setViewModel the flags are 0x2, and 0x2 &
        // 0x7 is non-zero, so the email is re-read.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.getEmail();
                }
                // Called even when the model is null, so observable slot 0 always tracks the
                // current model's email and not a previous one.
                updateLiveDataRegistration(0, viewModelEmail);


                // With no model or no LiveData, the value stays null and the text view is given
                // null.
                if (viewModelEmail != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGetValue = viewModelEmail.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Writes the snapshot value into emailAddress; no other view is touched by this
            // binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailAddress, viewModelEmailGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.email
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
