/*
 * Keeps the FTP import entry layout in sync with an FtpImportViewModel in both directions. Four
 * text fields show the view model's port, host name, username and password LiveData, and inverse
 * listeners write user edits back into those same LiveData. Each change sets a bit in mDirtyFlags:
 * onFieldChange sets one bit per LiveData, setViewModel sets the view-model bit, and invalidateAll
 * sets the setup bit. executeBindings takes and clears those bits under the lock, re-reads and
 * re-registers only the affected LiveData, then pushes their values into the views. Text watchers
 * are attached only on the setup pass, which the constructor triggers through invalidateAll.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentFtpImportEntry2BindingImpl extends FragmentFtpImportEntry2Binding  {

    /**
     * The layout has no included sub-layouts, so mapBindings gets nothing to resolve for includes.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps IDs of views that have no bound expression to their slot in the 12-slot bindings
        // array; slots 5 to 11 come from here, and slots 0 to 4 are found through the layout's
        // binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_indicator_layout, 5);
        sViewsWithIds.put(R.id.imageView, 6);
        sViewsWithIds.put(R.id.divider1, 7);
        sViewsWithIds.put(R.id.scrollView2, 8);
        sViewsWithIds.put(R.id.linearLayout5, 9);
        sViewsWithIds.put(R.id.folder_tv, 10);
        sViewsWithIds.put(R.id.setting_finish_button, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextHostnameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.hostName
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextHostname);
            // mViewModel is read when the edit happens, not when the listener is created, so a
            // later setViewModel is honoured; if the view model or its LiveData is null, the typed
            // text is simply dropped.
            jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHostName = viewModel.getHostName();
                if (viewModelHostName != null) {
                    // setValue notifies this binding's observer, which sets the host-name dirty
                    // bit and schedules a rebind that sets the same text back into the field.
                    viewModelHostName.setValue(text);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener passwordTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.password
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordTv);
            // Same path as the host-name listener, but for the password field and the password
            // LiveData.
            jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(text);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener portNoTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.port
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(portNoTv);
            // The port is written back as the raw typed string; the binding does no numeric
            // parsing or range check, so empty or non-numeric text reaches the LiveData unchanged.
            jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = viewModel.getPort();
                if (viewModelPort != null) {
                    viewModelPort.setValue(text);
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener usernameTvandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to viewModel.username
            java.lang.String text = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(usernameTv);
            // Same path as the other listeners, for the username field and the username LiveData.
            jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = viewModel.getUsername();
                if (viewModelUsername != null) {
                    viewModelUsername.setValue(text);
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated hierarchy and fills a 12-slot array, using binding tags for
     * the root and the four text fields and sViewsWithIds for the rest.
     */
    public FragmentFtpImportEntry2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentFtpImportEntry2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, and it matches IDs 0 to 3 used by
        // onFieldChange and updateLiveDataRegistration.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ScrollView) bindings[8]
            , (android.widget.Button) bindings[11]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tag that mapBindings used to locate this view, leaving the view's tag free
        // once binding is done.
        this.editTextHostname.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordTv.setTag(null);
        this.portNoTv.setTag(null);
        this.usernameTv.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so the all-ones initial value is replaced by just the setup
        // bit; because 0x20 is part of the 0x31, 0x32, 0x34 and 0x38 masks, all four fields are
        // read and the watchers are attached.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the setup bit before the first execution, counts as a pending
            // binding.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ID 1 is the only one this layout declares; any other ID returns false so the
        // caller knows it was not accepted, while a wrong object type for ID 1 fails in the cast.
        boolean variableSet = true;
        // variable id 1: viewModel
        if (1 == variableId) {
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in all four read masks, so a new view model makes executeBindings
            // re-read every LiveData and move each observer to the new instances.
            mDirtyFlags |= 0x10L;
        }
        // Tells property-change listeners registered on this binding that the bindable viewModel
        // property changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 port, 1 host name, 2
        // username, 3 password; returning true tells the base class to request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPort((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelHostName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelUsername((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelPort(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPort, int fieldId) {
        // Only field ID 0, the whole-value change of the LiveData, marks the port dirty; other IDs
        // are ignored and return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeViewModelHostName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHostName, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the same lock the setters use, so a
        // change that arrives during execution sets a fresh bit for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPortGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = null;
        jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel viewModel = mViewModel;
        java.lang.String viewModelHostNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHostName = null;
        java.lang.String viewModelUsernameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;
        java.lang.String viewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;

        // 0x3f covers all six bits, so the reads below are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the port bit plus the view-model and setup bits; for example, if only the
            // port LiveData changed (dirty 0x01), only this block and the portNoTv setText run.
            if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.port
                            viewModelPort = viewModel.getPort();
                        }
                        // Moves the observer in slot 0 to the current port LiveData; a null
                        // argument unregisters it, so a null view model stops updates.
                        updateLiveDataRegistration(0, viewModelPort);


                        // With no LiveData the value stays null, and null is what setText receives
                        // below.
                        if (viewModelPort != null) {
                            // read viewModel.port.getValue()
                            viewModelPortGetValue = viewModelPort.getValue();
                        }
            }
            // 0x32 is the host-name bit plus the view-model and setup bits.
            if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.hostName
                            viewModelHostName = viewModel.getHostName();
                        }
                        // Slot 1 must match case 1 in onFieldChange, or host-name changes would
                        // mark the wrong bit.
                        updateLiveDataRegistration(1, viewModelHostName);


                        if (viewModelHostName != null) {
                            // read viewModel.hostName.getValue()
                            viewModelHostNameGetValue = viewModelHostName.getValue();
                        }
            }
            // 0x34 is the username bit plus the view-model and setup bits; registration uses slot
            // 2.
            if ((dirtyFlags & 0x34L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.username
                            viewModelUsername = viewModel.getUsername();
                        }
                        updateLiveDataRegistration(2, viewModelUsername);


                        if (viewModelUsername != null) {
                            // read viewModel.username.getValue()
                            viewModelUsernameGetValue = viewModelUsername.getValue();
                        }
            }
            // 0x38 is the password bit plus the view-model and setup bits; registration uses slot
            // 3.
            if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.password
                            viewModelPassword = viewModel.getPassword();
                        }
                        updateLiveDataRegistration(3, viewModelPassword);


                        if (viewModelPassword != null) {
                            // read viewModel.password.getValue()
                            viewModelPasswordGetValue = viewModelPassword.getValue();
                        }
            }
        }
        // View writes come after every read, and each one is guarded by the same mask as its read,
        // so a field is set only when its value was re-read in this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextHostname, viewModelHostNameGetValue);
        }
        // Watchers are attached only on the setup pass and stay on the views afterwards; each edit
        // then runs the matching inverse listener above.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextHostname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextHostnameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.portNoTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, portNoTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, usernameTvandroidTextAttrChanged);
        }
        // Writes the password value read under 0x38, which is null when there is no view model or
        // LiveData.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordTv, viewModelPasswordGetValue);
        }
        // Writes the port value read under 0x31 into portNoTv.
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.portNoTv, viewModelPortGetValue);
        }
        // Writes the username value read under 0x34 into usernameTv.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTv, viewModelUsernameGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.port
        flag 1 (0x2L): viewModel.hostName
        flag 2 (0x4L): viewModel.username
        flag 3 (0x8L): viewModel.password
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
