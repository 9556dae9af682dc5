/*
 * Keeps the camera-setting screen in step with a BtftpViewModel through one field of dirty-flag
 * bits. setViewModel, invalidateAll and the LiveData change callbacks each set a bit under the
 * object lock and ask for a rebind. executeBindings later takes and clears the flags, reads only
 * the view-model fields whose bits are set, re-registers the LiveData observers, and writes the
 * results to the views. Bits 0x1, 0x2 and 0x4 stand for the target list, display name and
 * auto-transfer LiveData, 0x8 for a new view model and 0x10 for invalidateAll.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer;
import jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget;
import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel;

public class FragmentEditCameraSettingBindingImpl extends FragmentEditCameraSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.auto_transfer_target, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView2;

    public FragmentEditCameraSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects five views into an array. Slot 0 is the ScrollView root, 1 the
        // display name, 2 the LinearLayout, 3 the auto-transfer text and 4 the target text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentEditCameraSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData slots, matching the ids 0 to 2 used in
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // Tags on the bound views are cleared once they have been picked up.
        this.autoTransfer.setTag(null);
        this.displayName.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Forces a first full bind so the views show the view model's values before any change
        // arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 alone matches every mask tested in
                // executeBindings, so all three outputs are recomputed.
                mDirtyFlags = 0x10L;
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
        // 1 is the binding id of the viewModel variable
        if (1 == variableId) {
            // A value of another type makes this cast throw ClassCastException.
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in every mask below, so a new view model re-reads all three LiveData fields
            // and moves the observers to them.
            mDirtyFlags |= 0x8L;
        }
        // Tells observers of this binding that the viewModel property (id 1) has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Returning true tells the
        // base class the change needs a rebind; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWritableAutoTransferTargetList((androidx.lifecycle.MutableLiveData<java.util.List<jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget>>) object, fieldId);
            case 1 :
                return onChangeViewModelDisplayName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedAutoTransfer((androidx.lifecycle.MutableLiveData<jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelWritableAutoTransferTargetList(androidx.lifecycle.MutableLiveData<java.util.List<jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransferTarget>> ViewModelWritableAutoTransferTargetList, int fieldId) {
        // 0 is the id for a change of all fields
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelDisplayName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSelectedAutoTransfer(androidx.lifecycle.MutableLiveData<jp.co.draratro.imagingedgemobile.btftp.ftp.AutoTransfer> ViewModelSelectedAutoTransfer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change arriving during this
            // pass sets fresh bits and is handled by the next pass rather than lost.
            mDirtyFlags = 0;
        }
        BtftpViewModel viewModel = mViewModel;
        int viewModelWritableAutoTransferTargetListEmptyViewVISIBLEViewGONE = 0;
        java.lang.String viewModelDisplayNameGetValue = null;
        java.lang.String autoTransferAndroidStringIriAutoTransferAndroidStringKiri = null;

        // 0x1f covers every input bit; with none set, nothing is read or written.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x19 is the list bit 0x1 plus the view-model bit 0x8 and the invalidate bit 0x10.
            if ((dirtyFlags & 0x19L) != 0) {
                MutableLiveData<List<AutoTransferTarget>> viewModelWritableAutoTransferTargetList = null;
                if (viewModel != null) {
                    // read viewModel.writableAutoTransferTargetList
                    viewModelWritableAutoTransferTargetList = viewModel.getWritableAutoTransferTargetList();
                }
                // Moves observation of slot 0 to the current list LiveData, or drops it when the
                // view model or its LiveData is null.
                updateLiveDataRegistration(0, viewModelWritableAutoTransferTargetList);

                List<AutoTransferTarget> viewModelWritableAutoTransferTargetListGetValue = null;
                if (viewModelWritableAutoTransferTargetList != null) {
                    // read viewModel.writableAutoTransferTargetList.getValue()
                    viewModelWritableAutoTransferTargetListGetValue = viewModelWritableAutoTransferTargetList.getValue();
                }

                // A null list counts as size 0, so null and empty both give false. Example: a list
                // of two targets gives true and the row becomes VISIBLE; an empty list gives GONE.
                boolean viewModelWritableAutoTransferTargetListNotEmpty = (viewModelWritableAutoTransferTargetListGetValue == null ? 0 : viewModelWritableAutoTransferTargetListGetValue.size()) > 0;
                if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModelWritableAutoTransferTargetListNotEmpty) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                viewModelWritableAutoTransferTargetListEmptyViewVISIBLEViewGONE = viewModelWritableAutoTransferTargetListNotEmpty ? View.VISIBLE : View.GONE;
            }
            // 0x1a is the display-name bit 0x2 plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {
                MutableLiveData<String> viewModelDisplayName = null;
                if (viewModel != null) {
                    // read viewModel.displayName
                    viewModelDisplayName = viewModel.getDisplayName();
                }
                updateLiveDataRegistration(1, viewModelDisplayName);

                // When the view model or its LiveData is null, the value stays null and setText
                // below receives null.
                if (viewModelDisplayName != null) {
                    // read viewModel.displayName.getValue()
                    viewModelDisplayNameGetValue = viewModelDisplayName.getValue();
                }
            }
            // 0x1c is the auto-transfer bit 0x4 plus 0x8 and 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {
                MutableLiveData<AutoTransfer> viewModelSelectedAutoTransfer = null;
                if (viewModel != null) {
                    // read viewModel.selectedAutoTransfer
                    viewModelSelectedAutoTransfer = viewModel.getSelectedAutoTransfer();
                }
                updateLiveDataRegistration(2, viewModelSelectedAutoTransfer);

                // Compares by identity with AutoTransfer.ON, so a null LiveData, a null value or
                // any other constant gives false.
                boolean viewModelSelectedAutoTransferIsOn = (viewModelSelectedAutoTransfer != null ? viewModelSelectedAutoTransfer.getValue() : null) == AutoTransfer.ON;
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModelSelectedAutoTransferIsOn) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // ON selects strid_common_iri and every other case strid_common_kiri; the string
                // is read from the autoTransfer view's resources.
                autoTransferAndroidStringIriAutoTransferAndroidStringKiri = autoTransfer.getResources().getString(viewModelSelectedAutoTransferIsOn ? R.string.strid_common_iri : R.string.strid_common_kiri);
            }
        }
        // Each view is written only when its own mask matched, so a display-name change leaves the
        // other two views untouched.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.autoTransfer, autoTransferAndroidStringIriAutoTransferAndroidStringKiri);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.displayName, viewModelDisplayNameGetValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Shows or hides the LinearLayout in slot 2 according to whether any writable target
            // exists.
            this.mboundView2.setVisibility(viewModelWritableAutoTransferTargetListEmptyViewVISIBLEViewGONE);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x10
     * before the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
