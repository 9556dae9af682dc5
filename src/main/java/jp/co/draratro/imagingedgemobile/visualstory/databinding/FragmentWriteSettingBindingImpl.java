/*
 * Shows the selected server of a BtftpViewModel in the serverName TextView of a fragment layout
 * whose root is a LinearLayout. The text is the server number plus one, a space, and the server
 * name. Three dirty-flag bits record what changed: bit 0 is the observed selectedServerInfo
 * LiveData, bit 1 is the view model reference, and bit 2 is a full invalidation. invalidateAll,
 * setViewModel and onChangeViewModelSelectedServerInfo set these bits under the object lock and
 * ask for a rebind. executeBindings then takes and clears the bits, moves the LiveData observer to
 * the current LiveData, and writes the text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentWriteSettingBindingImpl extends FragmentWriteSettingBinding  {

    /**
     * Stays null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollView6, 2);
        sViewsWithIds.put(R.id.message_1, 3);
        sViewsWithIds.put(R.id.change_setting, 4);
        sViewsWithIds.put(R.id.write_setting, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentWriteSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the size of the bindings array, which must cover the highest slot, 5, used for
        // write_setting.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentWriteSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: one observable slot, index 0, which holds the
        // selectedServerInfo LiveData in executeBindings and onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.serverName.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first rebind fills serverName even before a view model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This is enough because executeBindings recomputes
                // everything whenever any of the three bits is set.
                mDirtyFlags = 0x4L;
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
        // Only variable id 1 is accepted, and it is treated as the view model. Any other id
        // returns false so the caller knows nothing was stored.
        if (1 == variableId) {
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
            // Bit 1 marks the view model reference as changed, which forces the LiveData to be
            // read again and its observer moved.
            mDirtyFlags |= 0x2L;
        }
        // Notifies observers of this binding that property 1, the view model variable, changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the selectedServerInfo LiveData, is observed. Changes from any other
        // field are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedServerInfo((androidx.lifecycle.MutableLiveData<jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.ServerInfo>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedServerInfo(androidx.lifecycle.MutableLiveData<jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.ServerInfo> ViewModelSelectedServerInfo, int fieldId) {
        // fieldId 0 signals a change of the LiveData value. Returning true tells the base class to
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock. A change that arrives while bindings
            // run sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.BtftpViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.ServerInfo> viewModelSelectedServerInfo = null;
        java.lang.String viewModelSelectedServerInfoToString = null;
        java.lang.String viewModelSelectedServerInfoName = null;
        int viewModelSelectedServerInfoNumber = 0;
        jp.co.draratro.imagingedgemobile.visualstory.ui.btftp.ServerInfo viewModelSelectedServerInfoGetValue = null;

        // 0x7 covers all three flag bits, so any change recomputes the whole text.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.selectedServerInfo
                    viewModelSelectedServerInfo = viewModel.getSelectedServerInfo();
                }
                // Registers the observer on the current LiveData in slot 0. When the view model or
                // its LiveData is null, the previous LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelSelectedServerInfo);


                if (viewModelSelectedServerInfo != null) {
                    // read viewModel.selectedServerInfo.getValue()
                    viewModelSelectedServerInfoGetValue = viewModelSelectedServerInfo.getValue();
                }


                // With no value, the name stays null and the number stays 0.
                if (viewModelSelectedServerInfoGetValue != null) {
                    // read viewModel.selectedServerInfo.getValue().getName()
                    viewModelSelectedServerInfoName = viewModelSelectedServerInfoGetValue.getName();
                    // read viewModel.selectedServerInfo.getValue().getNumber()
                    viewModelSelectedServerInfoNumber = viewModelSelectedServerInfoGetValue.getNumber();
                }


                // read java.lang.Integer.toString(viewModel.selectedServerInfo.getValue().getNumber() + 1)
                viewModelSelectedServerInfoToString = java.lang.Integer.toString(viewModelSelectedServerInfoNumber + 1);


                // read java.lang.Integer.toString(viewModel.selectedServerInfo.getValue().getNumber() + 1) + " "
                viewModelSelectedServerInfoToString = viewModelSelectedServerInfoToString + " ";


                // read java.lang.Integer.toString(viewModel.selectedServerInfo.getValue().getNumber() + 1) + " " + viewModel.selectedServerInfo.getValue().getName()
                viewModelSelectedServerInfoToString = viewModelSelectedServerInfoToString + viewModelSelectedServerInfoName;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Writes the text through the binding adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.serverName, viewModelSelectedServerInfoToString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedServerInfo
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
