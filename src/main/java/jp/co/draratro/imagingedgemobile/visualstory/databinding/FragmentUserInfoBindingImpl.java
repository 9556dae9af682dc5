/*
 * Concrete two-way binding for the user info layout. Four EditTexts (nickname, website, Facebook
 * and Instagram) mirror four MutableLiveData<String> fields of UserInfoViewModel. Data flows in
 * through onFieldChange, which sets a bit in mDirtyFlags when an observed LiveData changes.
 * executeBindings then re-reads only the marked values and writes them into the views. Data flows
 * back through four InverseBindingListeners attached as text watchers, each copying its field's
 * text into the matching LiveData. setViewModel sets a bit that refreshes all four fields and
 * moves the observers to the new model's LiveData. Every read or write of mDirtyFlags happens
 * under the instance lock.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentUserInfoBindingImpl extends FragmentUserInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only views without bound expressions appear here, in slots 5 to 10; slot 0, the root,
        // and slots 1 to 4, the edited fields, are placed by mapBindings without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_info_progress, 5);
        sViewsWithIds.put(R.id.user_info_container, 6);
        sViewsWithIds.put(R.id.how_info_used, 7);
        sViewsWithIds.put(R.id.load_watermark, 8);
        sViewsWithIds.put(R.id.watermark_preview, 9);
        sViewsWithIds.put(R.id.how_watermark_used, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Runs on each text change in facebookUrl and pushes the new text into viewModel.facebookURL;
     * if the model or its LiveData is null, the edit stays only in the view.
     */
    private androidx.databinding.InverseBindingListener facebookUrlandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.facebookURL.getValue()
            //         is viewModel.facebookURL.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(facebookUrl);
            // localize variables for thread safety
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.facebookURL
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFacebookURL = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelFacebookURL = viewModel.getFacebookURL();

                boolean viewModelFacebookURLJavaLangObjectNull = false;
                viewModelFacebookURLJavaLangObjectNull = (viewModelFacebookURL) != (null);
                if (viewModelFacebookURLJavaLangObjectNull) {




                    // LiveData.setValue must run on the main thread, which holds because text
                    // watchers fire there. The resulting change sets flag 0x4, and the next pass
                    // calls setText on this field with the same text.
                    viewModelFacebookURL.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the Facebook listener, for instagramUrl and viewModel.instagramURL, whose
     * change sets flag 0x2.
     */
    private androidx.databinding.InverseBindingListener instagramUrlandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.instagramURL.getValue()
            //         is viewModel.instagramURL.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(instagramUrl);
            // localize variables for thread safety
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.instagramURL
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInstagramURL = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelInstagramURL = viewModel.getInstagramURL();

                boolean viewModelInstagramURLJavaLangObjectNull = false;
                viewModelInstagramURLJavaLangObjectNull = (viewModelInstagramURL) != (null);
                if (viewModelInstagramURLJavaLangObjectNull) {




                    viewModelInstagramURL.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for nickname and viewModel.nickname, whose change sets flag 0x8.
     */
    private androidx.databinding.InverseBindingListener nicknameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.nickname.getValue()
            //         is viewModel.nickname.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nickname);
            // localize variables for thread safety
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.nickname
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelNickname = viewModel.getNickname();

                boolean viewModelNicknameJavaLangObjectNull = false;
                viewModelNicknameJavaLangObjectNull = (viewModelNickname) != (null);
                if (viewModelNicknameJavaLangObjectNull) {




                    viewModelNickname.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for websiteUrl and viewModel.websiteURL, whose change sets flag 0x1.
     */
    private androidx.databinding.InverseBindingListener websiteUrlandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.websiteURL.getValue()
            //         is viewModel.websiteURL.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(websiteUrl);
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel viewModel = mViewModel;
            // viewModel.websiteURL
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWebsiteURL = null;
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelWebsiteURL = viewModel.getWebsiteURL();

                boolean viewModelWebsiteURLJavaLangObjectNull = false;
                viewModelWebsiteURLJavaLangObjectNull = (viewModelWebsiteURL) != (null);
                if (viewModelWebsiteURLJavaLangObjectNull) {




                    viewModelWebsiteURL.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots: the root, the four edited fields and the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The four local fields are the LiveData observer slots used by updateLiveDataRegistration
        // and onFieldChange: 0 website, 1 Instagram, 2 Facebook, 3 nickname. The view array order
        // differs: nickname is 1, website 2, Facebook 3, Instagram 4.
        super(bindingComponent, root, 4
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[4]
            , (android.widget.Button) bindings[8]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.EditText) bindings[2]
            );
        // Clears the tags on the bound views and the root before setRootTag stores this binding on
        // the root.
        this.facebookUrl.setTag(null);
        this.instagramUrl.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nickname.setTag(null);
        this.websiteUrl.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, which also installs the four text watchers.
        invalidateAll();
    }

    /**
     * mDirtyFlags starts with every bit set; the constructor's call here narrows it to 0x20 before
     * any bind runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 5 is set, yet every mask tested in executeBindings (0x3f, 0x31, 0x32,
                // 0x34, 0x38) contains 0x20. This pass therefore refreshes all four fields and
                // also re-attaches the text watchers, which no other flag does.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; an unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelWebsiteURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelInstagramURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelFacebookURL((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelNickname((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0: any change of the observed value
    private boolean onChangeViewModelWebsiteURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelWebsiteURL, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Marks only the website field; returning true lets the base class
                        // schedule a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelInstagramURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelInstagramURL, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x2 selects only the Instagram refresh in executeBindings.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelFacebookURL(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelFacebookURL, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x4 selects only the Facebook refresh.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelNickname(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelNickname, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0x8 selects only the nickname refresh.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel ViewModel) {
        // A null model is allowed: the next pass passes null to each updateLiveDataRegistration,
        // so the old model's data is no longer observed, and each field is set from a null value.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x10 is in every per-field mask, so all four LiveData are fetched again from
            // the new model.
            mDirtyFlags |= 0x10L;
        }
        // 1: id of the viewModel variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is viewModel, matching notifyPropertyChanged(1) above; any other id
        // returns false and leaves state unchanged. A variable of the wrong type fails the cast
        // with ClassCastException.
        if (1 == variableId) {
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change flagged while this pass
            // runs sets a fresh bit and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.nickname
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelNickname = null;
        // viewModel.instagramURL.getValue()
        java.lang.String viewModelInstagramURLGetValue = null;
        // viewModel
        jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo.UserInfoViewModel viewModel = mViewModel;
        // viewModel.websiteURL
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelWebsiteURL = null;
        // viewModel.facebookURL.getValue()
        java.lang.String viewModelFacebookURLGetValue = null;
        // viewModel.facebookURL
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelFacebookURL = null;
        // viewModel.instagramURL
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelInstagramURL = null;
        // viewModel.nickname.getValue()
        java.lang.String viewModelNicknameGetValue = null;
        // viewModel.websiteURL.getValue()
        java.lang.String viewModelWebsiteURLGetValue = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // 0x3f covers every flag; each per-field mask combines one LiveData bit with 0x10 (model
        // replaced) and 0x20 (full invalidation).
        if ((dirtyFlags & 0x3fL) != 0) {



                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
            if (
                    (dirtyFlags & 0x31L) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.websiteURL
                        viewModelWebsiteURL = viewModel.getWebsiteURL();
                    }
                    // Points slot 0 at the current LiveData and drops any earlier one; with no
                    // model the value is null and the slot is left unobserved.
                    updateLiveDataRegistration(0, viewModelWebsiteURL);


                    if (viewModelWebsiteURL != null) {
                        // read viewModel.websiteURL.getValue()
                        viewModelWebsiteURLGetValue = viewModelWebsiteURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.instagramURL
                        viewModelInstagramURL = viewModel.getInstagramURL();
                    }
                    updateLiveDataRegistration(1, viewModelInstagramURL);


                    if (viewModelInstagramURL != null) {
                        // read viewModel.instagramURL.getValue()
                        viewModelInstagramURLGetValue = viewModelInstagramURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.facebookURL
                        viewModelFacebookURL = viewModel.getFacebookURL();
                    }
                    updateLiveDataRegistration(2, viewModelFacebookURL);


                    if (viewModelFacebookURL != null) {
                        // read viewModel.facebookURL.getValue()
                        viewModelFacebookURLGetValue = viewModelFacebookURL.getValue();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModelJavaLangObjectNull) {
                        // read viewModel.nickname
                        viewModelNickname = viewModel.getNickname();
                    }
                    updateLiveDataRegistration(3, viewModelNickname);


                    if (viewModelNickname != null) {
                        // read viewModel.nickname.getValue()
                        viewModelNicknameGetValue = viewModelNickname.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // The library adapter skips the write when the text is unchanged. So the round trip
            // from typing, through the listener and the LiveData, back to here does not rewrite
            // the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.facebookUrl, viewModelFacebookURLGetValue);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Watchers are attached only on a 0x20 pass, so model swaps and value changes reuse
            // the listeners already in place.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.facebookUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, facebookUrlandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.instagramUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, instagramUrlandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nickname, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nicknameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.websiteUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, websiteUrlandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.instagramUrl, viewModelInstagramURLGetValue);
        }
        // Example: a new nickname value sets only 0x8. 0x38 matches but 0x31, 0x32 and 0x34 do
        // not, so only nickname gets setText and the other fields keep their text.
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nickname, viewModelNicknameGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.websiteUrl, viewModelWebsiteURLGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.websiteURL
        flag 1 (0x2L): viewModel.instagramURL
        flag 2 (0x4L): viewModel.facebookURL
        flag 3 (0x8L): viewModel.nickname
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
