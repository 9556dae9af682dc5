/*
 * Binds the video clip progress screen to a VideoEditViewModel. A view model set through
 * setVariable or setViewModel is read in executeBindings, which observes its clipProgress LiveData
 * and turns one integer percentage into the cancel button visibility, two toggle icons, a progress
 * bar and a formatted label. The bits of mDirtyFlags tie the parts together: 0x1 marks a
 * clipProgress change reported through onFieldChange, 0x2 a new view model and 0x4 a full
 * invalidation. Any of these bits makes the next executeBindings pass recompute every view. Flag
 * writes and the executeBindings snapshot all happen under the object lock.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentVideoClipBindingImpl extends FragmentVideoClipBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only clipping_view is found by id through this table, and it lands in slot 6 of the
        // seven-slot array that mapBindings builds.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clipping_view, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView mboundView1;
    @NonNull
    private final jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;

    public FragmentVideoClipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each mapped slot to its view type and clears the binding tags once the views are
     * resolved. It then tags the root with this binding and calls invalidateAll, so the first pass
     * binds from the current state. The 1 passed to super is the count of observed local fields,
     * which is the clipProgress LiveData.
     */
    private FragmentVideoClipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.cancelButton.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.progressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. This replaces the all-ones starting value, and 0x4
                // alone is enough because any bit in 0x7 recomputes every view.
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
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VideoEditViewModel) variable);
        }
        else {
            // Any other id returns false, so the caller can tell that this layout has no such
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VideoEditViewModel ViewModel) {
        // The field is written before the flag is raised, so the rebind scheduled by requestRebind
        // reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the clipProgress LiveData registered in executeBindings. Any other
            // id reports no change.
            case 0 :
                return onChangeViewModelClipProgress((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelClipProgress(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelClipProgress, int fieldId) {
        // field id 0 means all properties changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Setting 0x1 and returning true lets the library schedule a rebind that
                    // re-reads the progress value.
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
            // Snapshots the flags and clears them in one locked step. A change arriving while
            // views are being updated then sets fresh bits and causes another pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String progressTextStringViewModelClipProgress = null;
        java.lang.Integer viewModelClipProgressGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgress100 = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt9900 = false;
        boolean ViewModelClipProgressGreaterThanOrEqualTo1 = false;
        int cancelButtonVisibility = 0;
        jp.co.draratro.imagingedgemobile.visualstory.ui.project.video.VideoEditViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelClipProgress = null;

        // Example: a value of 99 hides the cancel button, checks the first toggle (>= 1), leaves
        // the second unchecked (== 100) and sets the bar to 99. A value of 100 checks both
        // toggles. A null value goes unchanged into the label format but unboxes to 0 for the
        // other views.
        if ((dirtyFlags & 0x7L) != 0) {


                // With no view model, clipProgress stays null, so the cancel button stays visible,
                // both toggles are unchecked and the bar is empty.
                if (viewModel != null) {
                    // read viewModel.clipProgress
                    viewModelClipProgress = viewModel.getClipProgress();
                }
                // Registering on every pass makes a replaced view model or LiveData object the one
                // observed, and a null argument drops the earlier observer.
                updateLiveDataRegistration(0, viewModelClipProgress);


                if (viewModelClipProgress != null) {
                    // read viewModel.clipProgress.getValue()
                    viewModelClipProgressGetValue = viewModelClipProgress.getValue();
                }


                // read @string/strid_item_movie_trimming_progress with viewModel.clipProgress.getValue()
                progressTextStringViewModelClipProgress = this.progressText.getResources().getString(R.string.strid_item_movie_trimming_progress, viewModelClipProgressGetValue);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.clipProgress.getValue())
                androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt = androidx.databinding.ViewDataBinding.safeUnbox(viewModelClipProgressGetValue);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.clipProgress.getValue()) == 100
                androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgress100 = (androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt) == (100);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.clipProgress.getValue()) >= 99
                androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt9900 = (androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt) >= (99);
                // read android.databinding.ViewDataBinding.safeUnbox(viewModel.clipProgress.getValue()) >= 1
                ViewModelClipProgressGreaterThanOrEqualTo1 = (androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt) >= (1);
            if((dirtyFlags & 0x7L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt9900) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // the cancel button is hidden once clipping has reached 99 percent
                cancelButtonVisibility = androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt9900 ? android.view.View.GONE : android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x7L) != 0) {

                this.cancelButton.setVisibility(cancelButtonVisibility);
                this.mboundView1.setChecked(ViewModelClipProgressGreaterThanOrEqualTo1);
                this.mboundView2.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgress100);
                this.mboundView3.setProgress(androidxDatabindingViewDataBindingSafeUnboxViewModelClipProgressInt);
                // TextViewBindingAdapter.setText skips the update when the text is unchanged.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressTextStringViewModelClipProgress);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
