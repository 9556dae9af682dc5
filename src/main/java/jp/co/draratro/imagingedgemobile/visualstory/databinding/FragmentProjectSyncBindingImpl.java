/*
 * Implements the project sync binding by keeping three ToggleImageView check states and one
 * TextView in step with four LiveData values of the bound ProjectSyncViewModel. Changes reach the
 * views through a bit set, mDirtyFlags. setViewModel, invalidateAll and LiveData callbacks routed
 * through onFieldChange each set a bit, and executeBindings later takes and clears all the bits at
 * once. It then rereads only the LiveData whose own bit, the view-model bit or the invalidate bit
 * is set, refreshes that LiveData's observer registration and updates the matching view. In these
 * methods, reads and changes of mDirtyFlags happen inside synchronized(this).
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleImageView;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSyncViewModel;

public class FragmentProjectSyncBindingImpl extends FragmentProjectSyncBinding {

    /**
     * No layout is included, so there is nothing for mapBindings to expand.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the one view located by ID, cancel_button, to slot 5 of the bindings array; mapBindings
     * finds the views in the other slots without this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cancel_button, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 2 holds a TextView with no field in the base class; it shows the uploadImagesProgress
     * text.
     */
    @NonNull
    private final TextView mboundView2;

    public FragmentProjectSyncBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a six-element array, slots 0 to 5, which the private constructor then
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentProjectSyncBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of LiveData fields this binding observes, matching registration indexes
        // 0 to 3 in executeBindings; the slots unpack as 5 cancelButton, 4 finalCheckFinished, 3
        // uploadContentsInfoFinished and 1 uploadImagesFinished.
        super(bindingComponent, root, 4
            , (TextView) bindings[5]
            , (ToggleImageView) bindings[4]
            , (ToggleImageView) bindings[3]
            , (ToggleImageView) bindings[1]
            );
        // Every mapped view except cancelButton, the one found by ID, has its tag cleared.
        this.finalCheckFinished.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.uploadContentsInfoFinished.setTag(null);
        this.uploadImagesFinished.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones and replaces that with
        // 0x20, so the first executeBindings refreshes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, which every per-field mask (0x31, 0x32, 0x34, 0x38) contains, so
                // one invalidation redraws all four views.
                mDirtyFlags = 0x20L;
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
            setViewModel((ProjectSyncViewModel) variable);
        }
        else {
            // Returning false tells the caller that this binding has no variable with that ID.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProjectSyncViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is flag 4, which every mask contains, so a new view model (or null) makes
            // executeBindings reread and re-register all four LiveData.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of the binding that variable 1 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration: 0 uploadImagesFinished,
        // 1 uploadContentsTagsFinished, 2 finalCheckFinished, 3 uploadImagesProgress; unknown
        // indexes return false and change nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelUploadImagesFinished((MutableLiveData<Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelUploadContentsTagsFinished((MutableLiveData<Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelFinalCheckFinished((MutableLiveData<Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelUploadImagesProgress((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelUploadImagesFinished(MutableLiveData<Boolean> ViewModelUploadImagesFinished, int fieldId) {
        // Only fieldId 0 sets the bit and returns true, and that true makes the base class
        // schedule a rebind; other field IDs are ignored. The three handlers below follow the same
        // rule with bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUploadContentsTagsFinished(MutableLiveData<Boolean> ViewModelUploadContentsTagsFinished, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFinalCheckFinished(MutableLiveData<Boolean> ViewModelFinalCheckFinished, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUploadImagesProgress(MutableLiveData<String> ViewModelUploadImagesProgress, int fieldId) {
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
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a change arriving mid-pass sets a
            // fresh bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelUploadImagesFinishedGetValue = false;
        boolean viewModelUploadContentsTagsFinishedGetValue = false;
        ProjectSyncViewModel viewModel = mViewModel;
        MutableLiveData<Boolean> viewModelUploadImagesFinished = null;
        boolean viewModelFinalCheckFinishedGetValue = false;
        Boolean viewModelFinalCheckFinishedValue = null;
        MutableLiveData<Boolean> viewModelFinalCheckFinished = null;
        String viewModelUploadImagesProgressValue = null;
        MutableLiveData<String> viewModelUploadImagesProgress = null;
        Boolean viewModelUploadImagesFinishedValue = null;
        MutableLiveData<Boolean> viewModelUploadContentsTagsFinished = null;
        Boolean viewModelUploadContentsTagsFinishedValue = null;

        // 0x3f covers all six flags; each inner mask combines one field bit with 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


            // For example, a callback for uploadImagesProgress alone leaves the flags at 0x8: 0x8
            // & 0x31, 0x32 and 0x34 are all 0 and only 0x8 & 0x38 is non-zero, so just the
            // progress text is reread and reset.
            if ((dirtyFlags & 0x31L) != 0) {

                    // With a null view model the LiveData stays null and the registration below
                    // drops any earlier observer. safeUnbox then turns the null Boolean into
                    // false, so the toggle shows unchecked.
                    if (viewModel != null) {
                        // read viewModel.uploadImagesFinished
                        viewModelUploadImagesFinished = viewModel.getUploadImagesFinished();
                    }
                    // Registers under index 0, so later changes of this LiveData call
                    // onFieldChange with localFieldId 0.
                    updateLiveDataRegistration(0, viewModelUploadImagesFinished);


                    if (viewModelUploadImagesFinished != null) {
                        // read viewModel.uploadImagesFinished.getValue()
                        viewModelUploadImagesFinishedValue = viewModelUploadImagesFinished.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.uploadImagesFinished.getValue())
                    viewModelUploadImagesFinishedGetValue = ViewDataBinding.safeUnbox(viewModelUploadImagesFinishedValue);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadContentsTagsFinished
                        viewModelUploadContentsTagsFinished = viewModel.getUploadContentsTagsFinished();
                    }
                    updateLiveDataRegistration(1, viewModelUploadContentsTagsFinished);


                    if (viewModelUploadContentsTagsFinished != null) {
                        // read viewModel.uploadContentsTagsFinished.getValue()
                        viewModelUploadContentsTagsFinishedValue = viewModelUploadContentsTagsFinished.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.uploadContentsTagsFinished.getValue())
                    viewModelUploadContentsTagsFinishedGetValue = ViewDataBinding.safeUnbox(viewModelUploadContentsTagsFinishedValue);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.finalCheckFinished
                        viewModelFinalCheckFinished = viewModel.getFinalCheckFinished();
                    }
                    updateLiveDataRegistration(2, viewModelFinalCheckFinished);


                    if (viewModelFinalCheckFinished != null) {
                        // read viewModel.finalCheckFinished.getValue()
                        viewModelFinalCheckFinishedValue = viewModelFinalCheckFinished.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.finalCheckFinished.getValue())
                    viewModelFinalCheckFinishedGetValue = ViewDataBinding.safeUnbox(viewModelFinalCheckFinishedValue);
            }
            // The progress string is not unboxed; a null LiveData or a null value leaves the text
            // null.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadImagesProgress
                        viewModelUploadImagesProgress = viewModel.getUploadImagesProgress();
                    }
                    updateLiveDataRegistration(3, viewModelUploadImagesProgress);


                    if (viewModelUploadImagesProgress != null) {
                        // read viewModel.uploadImagesProgress.getValue()
                        viewModelUploadImagesProgressValue = viewModelUploadImagesProgress.getValue();
                    }
            }
        }
        // View writes come after all reads and use the same masks, so each view is touched only
        // when its LiveData, the view model or an invalidation flagged it.
        if ((dirtyFlags & 0x34L) != 0) {

            this.finalCheckFinished.setChecked(viewModelFinalCheckFinishedGetValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelUploadImagesProgressValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            this.uploadContentsInfoFinished.setChecked(viewModelUploadContentsTagsFinishedGetValue);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.uploadImagesFinished.setChecked(viewModelUploadImagesFinishedGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.uploadImagesFinished
        flag 1 (0x2L): viewModel.uploadContentsTagsFinished
        flag 2 (0x4L): viewModel.finalCheckFinished
        flag 3 (0x8L): viewModel.uploadImagesProgress
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
