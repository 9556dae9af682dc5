/*
 * Keeps the FTP camera-setting screen's four text fields (host name, port, username, password) in
 * two-way sync with the view model's MutableLiveData strings. Every change reaches the views
 * through one dirty-flag word. setViewModel, invalidateAll and the LiveData callbacks routed
 * through onFieldChange set bits and request a rebind. executeBindings later clears the word,
 * rereads only the values whose bits are set and writes them into the views. In the other
 * direction, four InverseBindingListener fields are attached as text watchers on a full bind and
 * copy each edit back into the matching LiveData. The view with ID folder_tv is located and handed
 * to the superclass but receives no data here.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportViewModel;

public class FragmentFtpImportCameraSettingBindingImpl extends FragmentFtpImportCameraSettingBinding  {

    /**
     * Null because mapBindings is given no included layouts to bind for this layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Runs on each text change in the host-name field once the watcher is attached, and pushes the
     * new text into viewModel.hostName. If the view model or its hostName LiveData is null, the
     * edit is dropped and lives only in the view. setValue must run on the main thread, which is
     * where TextWatcher callbacks arrive. It then fires onChangeViewModelHostName, so the value
     * flows back through executeBindings into the same field.
     */
    private InverseBindingListener editTextHostnameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.hostName.getValue()
            String androidTextValue = TextViewBindingAdapter.getTextString(editTextHostname);
            // viewModel.hostName.setValue(androidTextValue)
            FtpImportViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHostName = viewModel.getHostName();

                viewModelJavaLangObjectNull = (viewModelHostName) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelHostName.setValue(((java.lang.String) (androidTextValue)));
                }
            }
        }
    };
    /**
     * Same path as the host-name listener, for the password field and viewModel.password.
     */
    private InverseBindingListener passwordTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.getValue()
            String androidTextValue = TextViewBindingAdapter.getTextString(passwordTv);
            // viewModel.password.setValue(androidTextValue)
            FtpImportViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = viewModel.getPassword();

                viewModelJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelPassword.setValue(((java.lang.String) (androidTextValue)));
                }
            }
        }
    };
    /**
     * Same path as the host-name listener. The port is stored as the raw String with no parsing,
     * so an empty or non-numeric entry reaches viewModel.port unchanged.
     */
    private InverseBindingListener portNoTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.port.getValue()
            String androidTextValue = TextViewBindingAdapter.getTextString(portNoTv);
            // viewModel.port.setValue(androidTextValue)
            FtpImportViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = viewModel.getPort();

                viewModelJavaLangObjectNull = (viewModelPort) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelPort.setValue(((java.lang.String) (androidTextValue)));
                }
            }
        }
    };
    /**
     * Same path as the host-name listener, for the username field and viewModel.username.
     */
    private InverseBindingListener usernameTvandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username.getValue()
            String androidTextValue = TextViewBindingAdapter.getTextString(usernameTv);
            // viewModel.username.setValue(androidTextValue)
            FtpImportViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = viewModel.getUsername();

                viewModelJavaLangObjectNull = (viewModelUsername) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModelUsername.setValue(((java.lang.String) (androidTextValue)));
                }
            }
        }
    };

    /**
     * Root ScrollView from bindings[0], held so its binding tag can be cleared in the constructor.
     */
    private final android.widget.ScrollView mboundView0;

    // bits 0-3: port, hostName, username, password; bit 4: viewModel; bit 5: all bindings
    private long mDirtyFlags = 0xffffffffffffffffL;

    static {
        sIncludes = null;
        // Puts folder_tv in slot 5 of the bindings array so mapBindings finds it by ID. The root
        // and the four text fields are found through their tags, which the constructor clears
        // afterwards.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.folder_tv, 5);
    }

    public FragmentFtpImportCameraSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 6-slot array (indices 0 to 5) before the private
        // constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFtpImportCameraSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the count of observable local fields, matching registration ids 0 to 3 in
        // executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.editTextHostname.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordTv.setTag(null);
        this.portNoTv.setTag(null);
        this.usernameTv.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind. invalidateAll replaces the all-ones initial value with
        // just 0x20.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping other pending bits. This loses nothing because
                // 0x20 falls inside every mask executeBindings tests (0x31, 0x32, 0x34, 0x38 and
                // 0x20), so all four fields are reread and all four watchers reattached.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, even the view-model bit 0x10 alone.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the view model. Any other id changes nothing and returns false, telling
        // the caller the variable was not accepted.
        if (1 == variableId) {
            setViewModel((FtpImportViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable FtpImportViewModel ViewModel) {
        // 0x10 is in all four per-field masks, so the next executeBindings reads every LiveData
        // from the new view model and re-registers ids 0 to 3 against it.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Uses the same id 1 as setVariable to notify listeners of this binding's viewModel
        // property.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateLiveDataRegistration: 0 port, 1 hostName, 2
        // username, 3 password. Any other id returns false and triggers nothing.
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
        // Only fieldId 0, the id a LiveData change arrives with, sets the port bit. Returning true
        // tells the caller a rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelHostName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelHostName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelUsername, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving mid-bind sets fresh bits for the
        // next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelPortGetValue = null;
        java.lang.String viewModelHostNameGetValue = null;
        java.lang.String viewModelUsernameGetValue = null;
        java.lang.String viewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPort = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelHostName = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelUsername = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelPassword = null;
        FtpImportViewModel viewModel = mViewModel;

        // 0x3f covers all six bits. With none set, no LiveData is read, and every write below is
        // skipped as well.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the port, view-model and all bits. Example: a port change alone leaves 0x01.
            // Since 0x01 & 0x31 is nonzero, port is reread, while 0x01 & 0x32, & 0x34 and & 0x38
            // are zero, so the other fields keep their text.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.port
                        viewModelPort = viewModel.getPort();
                    }
                    // Registering under id 0 is what routes later port changes to onFieldChange
                    // case 0. With no view model, viewModelPort is null here and the port field is
                    // later written with null.
                    updateLiveDataRegistration(0, viewModelPort);


                    if (viewModelPort != null) {
                        // read viewModel.port.getValue()
                        viewModelPortGetValue = viewModelPort.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hostName
                        viewModelHostName = viewModel.getHostName();
                    }
                    updateLiveDataRegistration(1, viewModelHostName);


                    if (viewModelHostName != null) {
                        // read viewModel.hostName.getValue()
                        viewModelHostNameGetValue = viewModelHostName.getValue();
                    }
            }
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
        // Each write uses the same mask as its read above, so a view is written only when its
        // value was just reread.
        if ((dirtyFlags & 0x32L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextHostname, viewModelHostNameGetValue);
        }
        // Watchers are attached only on a full bind (bit 0x20), not on individual value or
        // view-model changes.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextHostname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextHostnameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.portNoTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, portNoTvandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.usernameTv, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, usernameTvandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordTv, viewModelPasswordGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.portNoTv, viewModelPortGetValue);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTv, viewModelUsernameGetValue);
        }
    }
}
