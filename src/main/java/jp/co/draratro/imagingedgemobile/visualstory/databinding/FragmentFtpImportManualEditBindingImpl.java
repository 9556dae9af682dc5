/*
 * Binds a form of three edit fields (port, username, password) to three MutableLiveData string
 * holders on an FtpImportViewModel, in both directions. A LiveData change reaches onFieldChange,
 * which sets a bit in mDirtyFlags and asks for a rebind. executeBindings then reads and clears
 * those bits, re-registers the observers and writes the current values into the fields. Text
 * watchers, installed once, run the inverse listeners, which copy user edits back into the
 * LiveData. mDirtyFlags is the shared state and is only touched inside synchronized(this) blocks.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel;

public class FragmentFtpImportManualEditBindingImpl extends FragmentFtpImportManualEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have IDs but no binding expressions; their indexes 4 and 5 must match the
        // bindings[4] and bindings[5] casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_name_tv, 4);
        sViewsWithIds.put(R.id.btn_exec, 5);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextPasswordandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each edit of the password field and copies the text into viewModel.password; if
        // there is no view model or no LiveData yet, the edit is not stored anywhere.
        @Override
        public void onChange() {
            // viewModel.password.setValue(editTextPassword text)
            java.lang.String text = TextViewBindingAdapter.getTextString(editTextPassword);
            FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    // Setting the value notifies the observer registered in slot 2, which sets
                    // dirty bit 0x4 and schedules a pass that writes the same text back into the
                    // field.
                    viewModelPassword.setValue(text);
                }
            }
        }
    };
    /**
     * Same round trip as the password listener, but for the port text and viewModel.port, which is
     * held as a String, not a number.
     */
    private InverseBindingListener editTextPortandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.port.setValue(editTextPort text)
            java.lang.String text = TextViewBindingAdapter.getTextString(editTextPort);
            FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelPort = viewModel.getPort();
                if (viewModelPort != null) {
                    viewModelPort.setValue(text);
                }
            }
        }
    };
    /**
     * Same round trip for the username field and viewModel.username (observer slot 1, dirty bit
     * 0x2).
     */
    private InverseBindingListener editTextUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // viewModel.username.setValue(editTextUsername text)
            java.lang.String text = TextViewBindingAdapter.getTextString(editTextUsername);
            FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<java.lang.String> viewModelUsername = viewModel.getUsername();
                if (viewModelUsername != null) {
                    viewModelUsername.setValue(text);
                }
            }
        }
    };

    public FragmentFtpImportManualEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the size of the bindings array: the root, three bound fields and the two
        // ID-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFtpImportManualEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots (0 port, 1 username, 2 password) that
        // updateLiveDataRegistration and onFieldChange index into.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[5]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to find the bound views, so the fields keep no
        // leftover tag.
        this.editTextPassword.setTag(null);
        this.editTextPort.setTag(null);
        this.editTextUsername.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come last so the first pass sees every view assigned; it sets bit 0x10, which
        // forces every branch of executeBindings to run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing; 0x10 alone is enough because each branch mask in
                // executeBindings includes it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a change has been recorded but not yet applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the port, username and password masks, so a new view model
            // rereads all three values.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns
        // false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPort(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPort, int fieldId) {
        // fieldId 0 means the LiveData value itself changed; returning true makes the base class
        // request a rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and clears them under the lock, so a change that arrives
        // during this pass sets new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPortGet = null;
        java.lang.String viewModelUsernameGet = null;
        jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;
        java.lang.String viewModelPasswordGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;

        // 0x1f covers all five flag bits; with none set, no LiveData is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is port (0x1), view model (0x8) and full refresh (0x10). For example, if only
            // the port changes, the flags are 0x1, so this branch runs and the username (0x1a) and
            // password (0x1c) branches are skipped.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.port
                        viewModelPort = viewModel.getPort();
                    }
                    // Runs even when viewModel is null, so slot 0 follows whatever LiveData is
                    // current and stops following one from a replaced view model.
                    updateLiveDataRegistration(0, viewModelPort);


                    if (viewModelPort != null) {
                        // read viewModel.port.getValue()
                        viewModelPortGet = viewModelPort.getValue();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.username
                        viewModelUsername = viewModel.getUsername();
                    }
                    updateLiveDataRegistration(1, viewModelUsername);


                    if (viewModelUsername != null) {
                        // read viewModel.username.getValue()
                        viewModelUsernameGet = viewModelUsername.getValue();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.password
                        viewModelPassword = viewModel.getPassword();
                    }
                    updateLiveDataRegistration(2, viewModelPassword);


                    if (viewModelPassword != null) {
                        // read viewModel.password.getValue()
                        viewModelPasswordGet = viewModelPassword.getValue();
                    }
            }
        }
        // Same 0x1c mask as the read above, so the text is only written when viewModelPasswordGet
        // was actually loaded in this pass.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextPassword, viewModelPasswordGet);
        }
        // Only on a full refresh; the watchers need not be replaced when the view model changes,
        // because the inverse listeners read mViewModel each time they run.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextPort, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextPortandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextUsernameandroidTextAttrChanged);
        }
        // A null port value reaches setText as null, which leaves the field empty.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextPort, viewModelPortGet);
        }
        // Uses mask 0x1a, which matches the username read above, so a port-only or password-only
        // change leaves this field untouched.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextUsername, viewModelUsernameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.port
        flag 1 (0x2L): viewModel.username
        flag 2 (0x4L): viewModel.password
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
    flag mapping end*/
}
