/*
 * Binds a project settings screen's views to a ProjectSettingsViewModel in both directions and
 * tracks what needs refreshing in a bit set of dirty flags. The constructor maps the inflated
 * layout into 71 view slots and schedules a first full bind. setViewModel, and changes reported
 * through onFieldChange by the nine observed LiveData fields, each set flag bits and request a
 * rebind. executeBindings then snapshots and clears the flags, re-reads only the LiveData whose
 * bits are set, re-registers observers and writes text and checked states into the views. Edits in
 * three text fields and three switches flow back through InverseBindingListener instances, which
 * store the view's current value in the matching LiveData, and that store marks the field dirty
 * again.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel;

/**
 * Only ten views take part in expression binding: the root, three editable text fields, three
 * switches and three labels, which are the views whose tags the constructor clears. Every other
 * view is only handed to the superclass as a field located by its layout id.
 */
public class FragmentProjectSettingsBindingImpl extends FragmentProjectSettingsBinding  {

    /**
     * No included layouts are declared, so mapBindings has no nested bindings to create from this
     * value.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slots 0 to 9 are not
     * listed here; they are the tagged views the constructor resets below, with slot 0 being the
     * root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The id entries start at slot 10 and run without gaps up to slot 70.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.project_settings_progress, 10);
        sViewsWithIds.put(R.id.project_settings_container, 11);
        sViewsWithIds.put(R.id.edit_project_tv, 12);
        sViewsWithIds.put(R.id.how_info_used, 13);
        sViewsWithIds.put(R.id.project_title_tv, 14);
        sViewsWithIds.put(R.id.event_date_tv, 15);
        sViewsWithIds.put(R.id.project_opening_date, 16);
        sViewsWithIds.put(R.id.project_subtitle_tv, 17);
        sViewsWithIds.put(R.id.gallery_password_area, 18);
        sViewsWithIds.put(R.id.password_tv, 19);
        sViewsWithIds.put(R.id.btn_password_shown_toggle, 20);
        sViewsWithIds.put(R.id.password_tv2, 21);
        sViewsWithIds.put(R.id.auto_retouch_tv, 22);
        sViewsWithIds.put(R.id.divider1, 23);
        sViewsWithIds.put(R.id.auto_retouch_area, 24);
        sViewsWithIds.put(R.id.auto_retouch, 25);
        sViewsWithIds.put(R.id.switch_retouch, 26);
        sViewsWithIds.put(R.id.divider2, 27);
        sViewsWithIds.put(R.id.details_setting_area, 28);
        sViewsWithIds.put(R.id.details_setting_tv, 29);
        sViewsWithIds.put(R.id.auto_retouch_status, 30);
        sViewsWithIds.put(R.id.import_destination_area, 31);
        sViewsWithIds.put(R.id.import_settings_tv, 32);
        sViewsWithIds.put(R.id.divider3, 33);
        sViewsWithIds.put(R.id.import_settings_area, 34);
        sViewsWithIds.put(R.id.import_settings, 35);
        sViewsWithIds.put(R.id.import_settings_desc_tv, 36);
        sViewsWithIds.put(R.id.divider4, 37);
        sViewsWithIds.put(R.id.watermark_area, 38);
        sViewsWithIds.put(R.id.watermark_tv, 39);
        sViewsWithIds.put(R.id.divider5, 40);
        sViewsWithIds.put(R.id.live_gallery_area, 41);
        sViewsWithIds.put(R.id.live_gallery_status_view, 42);
        sViewsWithIds.put(R.id.live_gallery_status_tv, 43);
        sViewsWithIds.put(R.id.live_gallery_status, 44);
        sViewsWithIds.put(R.id.live_gallery_switch_view, 45);
        sViewsWithIds.put(R.id.live_gallery_switch_tv, 46);
        sViewsWithIds.put(R.id.live_gallery_remaining_count_container, 47);
        sViewsWithIds.put(R.id.live_gallery_remaining_count, 48);
        sViewsWithIds.put(R.id.how_live_gallery, 49);
        sViewsWithIds.put(R.id.project_edit_section, 50);
        sViewsWithIds.put(R.id.divider6, 51);
        sViewsWithIds.put(R.id.usage_data_area, 52);
        sViewsWithIds.put(R.id.storage_used_tv, 53);
        sViewsWithIds.put(R.id.image_count_tv, 54);
        sViewsWithIds.put(R.id.video_count_tv, 55);
        sViewsWithIds.put(R.id.divider7, 56);
        sViewsWithIds.put(R.id.online_gallery_area, 57);
        sViewsWithIds.put(R.id.story_gallery_tv, 58);
        sViewsWithIds.put(R.id.open_story_gallery, 59);
        sViewsWithIds.put(R.id.story_gallery_text, 60);
        sViewsWithIds.put(R.id.title_share_project, 61);
        sViewsWithIds.put(R.id.divider8, 62);
        sViewsWithIds.put(R.id.share_project_area, 63);
        sViewsWithIds.put(R.id.share_project, 64);
        sViewsWithIds.put(R.id.switch_share_project, 65);
        sViewsWithIds.put(R.id.divider9, 66);
        sViewsWithIds.put(R.id.sharing_settings_area, 67);
        sViewsWithIds.put(R.id.share_project_setting, 68);
        sViewsWithIds.put(R.id.btn_delete_images, 69);
        // Slot 70 is the highest index, which is why the public constructor asks mapBindings for
        // 71 slots (70 plus one).
        sViewsWithIds.put(R.id.btn_delete_project, 70);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Entry point when the layout is inflated. mapBindings walks the view tree under root once and
     * fills a 71-element array with views matched either by binding tag or by the ids in
     * sViewsWithIds. It then hands that array to the private constructor.
     */
    public FragmentProjectSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }
    /**
     * The value 9 passed to the superclass is the number of observable local fields. It matches
     * the registration ids 0 to 8 used by executeBindings and the case labels in onFieldChange.
     * Each view is cast to its layout type in the order the superclass constructor expects its
     * fields.
     */
    private FragmentProjectSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9
            , (android.widget.TextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[22]
            , (android.widget.Button) bindings[69]
            , (android.widget.Button) bindings[70]
            , (android.widget.ImageView) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[27]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[37]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[62]
            , (android.view.View) bindings[66]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[54]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[32]
            , (android.widget.FrameLayout) bindings[41]
            , (android.widget.TextView) bindings[48]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[50]
            , (jp.co.draratro.imagingedgemobile.visualstory.ui.project.DatePickerView) bindings[16]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[63]
            , (android.widget.TextView) bindings[68]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[67]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[58]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[4]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[6]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[26]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[65]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[61]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (android.widget.TextView) bindings[55]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.TextView) bindings[39]
            );
        // The binding tags on these ten views served only to locate them during mapBindings, so
        // they are reset to null once the views are held in fields. Java runs the field
        // initializers, including the inverse listeners and the all-ones mDirtyFlags, after the
        // superclass constructor returns and before this line.
        this.editGalleryPassword.setTag(null);
        // Slot 0 is the layout's root LinearLayout. No expression writes to it, so it is kept only
        // in this private field.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.projectDisplayName.setTag(null);
        this.projectSubtitle.setTag(null);
        this.switchImportDestination.setTag(null);
        this.switchPrepareLivegallery.setTag(null);
        this.switchWatermark.setTag(null);
        this.textImageCount.setTag(null);
        this.textStorageUsed.setTag(null);
        this.textVideoCount.setTag(null);
        // Records this binding on the root view so the binding can later be retrieved from that
        // view.
        setRootTag(root);
        // Schedules the first full bind. It replaces the all-ones initial flag value with only the
        // invalidate-all bit, which still refreshes every view and also installs the listeners.
        invalidateAll();
    }

    /**
     * Marks the whole binding stale so the next executeBindings re-reads every LiveData and
     * reinstalls the text and checked listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any other pending bits, and nothing is lost
                // by that. Every section mask in executeBindings contains 0x400; for example 0x601
                // is 0x400 | 0x200 | 0x1, so bit 10 alone runs the gallery password section.
                mDirtyFlags = 0x400L;
        }
        // requestRebind leaves the timing of executeBindings to the base class instead of updating
        // the views immediately.
        requestRebind();
    }

    /**
     * Reports pending work whenever any flag bit is set, including right after construction. It
     * does not check whether the underlying values actually changed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter keyed by the layout's variable ids. It returns false for any id it does not
     * own, so a caller can tell that the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1: viewModel variable id
        if (1 == variableId) {
            // The cast throws ClassCastException if the object is of another type; a null passes
            // the cast and clears the view model.
            setViewModel((ProjectSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ProjectSettingsViewModel ViewModel) {
        // The new instance is stored before the bit is set, so the rebind requested below reads
        // the new view model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 9 (0x200) is part of every section mask in executeBindings. Replacing the view
            // model, including with null, therefore re-fetches all nine LiveData from the new
            // instance and moves each observer registration to it.
            mDirtyFlags |= 0x200L;
        }
        // Notifies property-change callbacks registered on this binding that variable id 1
        // changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Called by the base class when an observed LiveData emits. localFieldId is the registration
     * id passed to updateLiveDataRegistration, so cases 0 to 8 must stay in step with those ids
     * and with the flag bits in the mapping at the end of the class. Returning true makes the base
     * class request a rebind; an unknown id returns false and nothing is refreshed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGalleryPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDisplayName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelWatermark((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelStorageUsedGB((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsImportDestination((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelUploadedContentCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelUploadedVideoContentCount((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelIsPrepareLiveGallery((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 8 :
                return onChangeViewModelSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler below sets one dirty bit only when fieldId is 0, the id a whole-value LiveData
     * change arrives with; any other fieldId returns false and schedules nothing. Registration id
     * 0 maps to bit 0x1, which mask 0x601 picks up to refresh the gallery password field.
     */
    private boolean onChangeViewModelGalleryPassword(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelGalleryPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 1 maps to bit 0x2; mask 0x602 then re-reads the display name and rewrites
     * projectDisplayName.
     */
    private boolean onChangeViewModelDisplayName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelDisplayName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 2 maps to bit 0x4; mask 0x604 re-reads the watermark flag and sets
     * switchWatermark.
     */
    private boolean onChangeViewModelWatermark(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelWatermark, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 3 maps to bit 0x8; mask 0x608 reformats the storage usage text for
     * textStorageUsed.
     */
    private boolean onChangeViewModelStorageUsedGB(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelStorageUsedGB, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 4 maps to bit 0x10; mask 0x610 updates switchImportDestination.
     */
    private boolean onChangeViewModelIsImportDestination(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsImportDestination, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 5 maps to bit 0x20; mask 0x620 updates the image count label.
     */
    private boolean onChangeViewModelUploadedContentCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelUploadedContentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 6 maps to bit 0x40; mask 0x640 updates the video count label.
     */
    private boolean onChangeViewModelUploadedVideoContentCount(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelUploadedVideoContentCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 7 maps to bit 0x80; mask 0x680 updates switchPrepareLivegallery.
     */
    private boolean onChangeViewModelIsPrepareLiveGallery(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsPrepareLiveGallery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registration id 8 maps to bit 0x100; mask 0x700 updates projectSubtitle.
     */
    private boolean onChangeViewModelSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in two passes: it first reads every dirty value from the view model,
     * then writes the views. Each view write is guarded by the same mask as the read that produced
     * its value.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Only the snapshot and the clear happen under the lock. A change reported while views are
        // being written sets fresh bits for the next pass instead of being wiped by this clear.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start as null for text and false for booleans. With no view model or no LiveData,
        // the text fields are therefore cleared and the switches unchecked instead of keeping
        // stale values.
        java.lang.String viewModelStorageUsedGBGetValue = null;
        jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelIsPrepareLiveGalleryGetValue = false;
        java.lang.Boolean viewModelIsImportDestinationGetValue = false;
        java.lang.String viewModelSubtitleGetValue = null;
        java.lang.Integer viewModelUploadedVideoContentCountGetValue = null;
        java.lang.Integer viewModelUploadedContentCountGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPrepareLiveGallery = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
        java.lang.Boolean viewModelWatermarkGetValue = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDisplayName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsImportDestination = null;
        java.lang.String viewModelSubtitleGetValue1 = null;
        java.lang.Boolean viewModelIsPrepareLiveGalleryGetValue1 = false;
        java.lang.String viewModelSubtitleGetValueViewModelStorageUsedGBGetValueJavaLangStringViewbindingStorageUsedToStringAndroidContentResStringIntJavaLangStringViewbindingTextStorageUsedResourcesGetStringStridProjectSettingsItemServerStorageUsageUnitViewModelStorageUsedGBGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelUploadedContentCount = null;
        java.lang.String viewModelUploadedContentCountGetValueToString = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelUploadedVideoContentCount = null;
        java.lang.Boolean viewModelIsImportDestinationGetValue1 = false;
        java.lang.Boolean viewModelWatermarkGetValue1 = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelWatermark = null;
        java.lang.String viewModelDisplayNameGetValue1 = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGalleryPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelStorageUsedGB = null;
        java.lang.String viewModelUploadedVideoContentCountGetValueToString2 = null;
        java.lang.String viewModelGalleryPasswordGetValue = null;

        // 0x7ff covers all eleven bits, so the read phase is skipped only when nothing is dirty.
        // Each section inside tests its own bit together with 0x600, which stands for view model
        // replaced or invalidate all.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 is true when the gallery password changed, the view model was replaced, or
            // everything was invalidated.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.galleryPassword
                        viewModelGalleryPassword = viewModel.getGalleryPassword();
                    }
                    // Calling updateLiveDataRegistration each time this section runs keeps the
                    // observer for id 0 on whatever LiveData the current view model returns. If
                    // that LiveData is now a different instance or null, the old registration is
                    // dropped.
                    updateLiveDataRegistration(0, viewModelGalleryPassword);


                    // A null LiveData leaves the value null, so the setText call further down
                    // clears the password field.
                    if (viewModelGalleryPassword != null) {
                        // read viewModel.galleryPassword.getValue()
                        viewModelGalleryPasswordGetValue = viewModelGalleryPassword.getValue();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.displayName
                        viewModelDisplayName = viewModel.getDisplayName();
                    }
                    // Registration id 1 must match case 1 in onFieldChange; otherwise display name
                    // changes would set no bit and never reach the view.
                    updateLiveDataRegistration(1, viewModelDisplayName);


                    if (viewModelDisplayName != null) {
                        // read viewModel.displayName.getValue()
                        viewModelDisplayNameGetValue1 = viewModelDisplayName.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.watermark
                        viewModelWatermark = viewModel.getWatermark();
                    }
                    updateLiveDataRegistration(2, viewModelWatermark);


                    // The value can be null either because the LiveData is missing or because it
                    // holds no value. In both cases safeUnbox turns null into false, and the
                    // switch shows unchecked.
                    if (viewModelWatermark != null) {
                        // read viewModel.watermark.getValue()
                        viewModelWatermarkGetValue1 = viewModelWatermark.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.watermark.getValue())
                    viewModelWatermarkGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelWatermarkGetValue1);
            }
            // The raw storageUsedGB string is passed as the format argument of the storage usage
            // unit string resource, which is looked up through textStorageUsed's resources. A
            // value of "1.5", for example, is placed wherever that resource's format puts its
            // argument, and a null value is passed through as the argument too. The long local
            // first holds the raw value and is then overwritten with the formatted result.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.storageUsedGB
                        viewModelStorageUsedGB = viewModel.getStorageUsedGB();
                    }
                    // Registration id 3 ties this LiveData to bit 0x8 through onFieldChange.
                    updateLiveDataRegistration(3, viewModelStorageUsedGB);


                    if (viewModelStorageUsedGB != null) {
                        // read viewModel.storageUsedGB.getValue()
                        viewModelStorageUsedGBGetValue = viewModelStorageUsedGB.getValue();
                    }


                    // read viewModel.storageUsedGB.getValue()
                    viewModelSubtitleGetValueViewModelStorageUsedGBGetValueJavaLangStringViewbindingStorageUsedToStringAndroidContentResStringIntJavaLangStringViewbindingTextStorageUsedResourcesGetStringStridProjectSettingsItemServerStorageUsageUnitViewModelStorageUsedGBGetValue = viewModelStorageUsedGBGetValue;


                    // read @string/strid_project_settings_item_server_storage_usage_unit
                    viewModelSubtitleGetValueViewModelStorageUsedGBGetValueJavaLangStringViewbindingStorageUsedToStringAndroidContentResStringIntJavaLangStringViewbindingTextStorageUsedResourcesGetStringStridProjectSettingsItemServerStorageUsageUnitViewModelStorageUsedGBGetValue = textStorageUsed.getResources().getString(R.string.strid_project_settings_item_server_storage_usage_unit, viewModelSubtitleGetValueViewModelStorageUsedGBGetValueJavaLangStringViewbindingStorageUsedToStringAndroidContentResStringIntJavaLangStringViewbindingTextStorageUsedResourcesGetStringStridProjectSettingsItemServerStorageUsageUnitViewModelStorageUsedGBGetValue);
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isImportDestination
                        viewModelIsImportDestination = viewModel.isImportDestination();
                    }
                    updateLiveDataRegistration(4, viewModelIsImportDestination);


                    // As with the watermark, a null or missing value unboxes to false, which
                    // leaves switchImportDestination unchecked.
                    if (viewModelIsImportDestination != null) {
                        // read viewModel.isImportDestination.getValue()
                        viewModelIsImportDestinationGetValue = viewModelIsImportDestination.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isImportDestination.getValue())
                    viewModelIsImportDestinationGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsImportDestinationGetValue);
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadedContentCount
                        viewModelUploadedContentCount = viewModel.getUploadedContentCount();
                    }
                    // Registration id 5 must match case 5 in onFieldChange.
                    updateLiveDataRegistration(5, viewModelUploadedContentCount);


                    if (viewModelUploadedContentCount != null) {
                        // read viewModel.uploadedContentCount.getValue()
                        viewModelUploadedContentCountGetValue = viewModelUploadedContentCount.getValue();
                    }


                    // The count becomes text only when it is non-null, so a LiveData with no value
                    // gives the label null text rather than "0"; a value of 12 becomes "12".
                    if (viewModelUploadedContentCountGetValue != null) {
                        // read viewModel.uploadedContentCount.getValue().toString()
                        viewModelUploadedContentCountGetValueToString = viewModelUploadedContentCountGetValue.toString();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.uploadedVideoContentCount
                        viewModelUploadedVideoContentCount = viewModel.getUploadedVideoContentCount();
                    }
                    updateLiveDataRegistration(6, viewModelUploadedVideoContentCount);


                    if (viewModelUploadedVideoContentCount != null) {
                        // read viewModel.uploadedVideoContentCount.getValue()
                        viewModelUploadedVideoContentCountGetValue = viewModelUploadedVideoContentCount.getValue();
                    }


                    // The same null rule applies to the video count: null leaves the label text
                    // null, while a value of 3 shows as "3".
                    if (viewModelUploadedVideoContentCountGetValue != null) {
                        // read viewModel.uploadedVideoContentCount.getValue().toString()
                        viewModelUploadedVideoContentCountGetValueToString2 = viewModelUploadedVideoContentCountGetValue.toString();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isPrepareLiveGallery
                        viewModelIsPrepareLiveGallery = viewModel.isPrepareLiveGallery();
                    }
                    updateLiveDataRegistration(7, viewModelIsPrepareLiveGallery);


                    // A null live gallery flag unboxes to false, so switchPrepareLivegallery is
                    // unchecked until the LiveData holds true.
                    if (viewModelIsPrepareLiveGallery != null) {
                        // read viewModel.isPrepareLiveGallery.getValue()
                        viewModelIsPrepareLiveGalleryGetValue = viewModelIsPrepareLiveGallery.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isPrepareLiveGallery.getValue())
                    viewModelIsPrepareLiveGalleryGetValue1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsPrepareLiveGalleryGetValue);
            }
            // 0x700 is 0x400 | 0x200 | 0x100; bit 8 sits in the third hex digit, which is why this
            // is the only mask beginning with 7.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    // Registration id 8 pairs with case 8 in onFieldChange and bit 0x100.
                    updateLiveDataRegistration(8, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.getValue()
                        viewModelSubtitleGetValue1 = viewModelSubtitle.getValue();
                    }
                    // read viewModel.subtitle.getValue()
                    viewModelSubtitleGetValue = viewModelSubtitleGetValue1;
            }
        }
        // The view writes start here, after all the reads; a view whose mask is clear keeps its
        // current content.
        if ((dirtyFlags & 0x601L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editGalleryPassword, viewModelGalleryPasswordGetValue);
        }
        // Watchers and checked listeners are installed only when the invalidate-all bit is set,
        // not when the view model changes. The inverse listeners look up mViewModel each time they
        // fire, so they keep working after setViewModel without being reinstalled.
        if ((dirtyFlags & 0x400L) != 0) {

            // Only the after-change slot gets a callback here. Every edit in the password field
            // then runs the matching InverseBindingListener, which pushes the text into the view
            // model.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editGalleryPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editGalleryPasswordandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.projectDisplayName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, projectDisplayNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.projectSubtitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, projectSubtitleandroidTextAttrChanged);
            // setListeners passes no extra user listener alongside the inverse listener, so
            // checked changes only feed back into the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchImportDestination, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchImportDestinationandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchPrepareLivegallery, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchPrepareLivegalleryandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchWatermark, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchWatermarkandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x602L) != 0) {

                // Writing a view here and its listener writing back to the LiveData form a loop.
                // The loop settles because the text and checked adapters leave the view untouched
                // when the new value equals the current one.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.projectDisplayName, viewModelDisplayNameGetValue1);
        }
        if ((dirtyFlags & 0x700L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.projectSubtitle, viewModelSubtitleGetValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {

                // Writing the switch here can fire its checked listener, which stores the same
                // value back into isImportDestination; the next pass finds the state unchanged and
                // stops.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchImportDestination, viewModelIsImportDestinationGetValue1);
        }
        if ((dirtyFlags & 0x680L) != 0) {

                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchPrepareLivegallery, viewModelIsPrepareLiveGalleryGetValue1);
        }
        if ((dirtyFlags & 0x604L) != 0) {

                // The watermark switch receives the unboxed value computed in the 0x604 section.
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchWatermark, viewModelWatermarkGetValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {

                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textImageCount, viewModelUploadedContentCountGetValueToString);
        }
        if ((dirtyFlags & 0x608L) != 0) {

                // textStorageUsed receives the formatted resource string built in the 0x608
                // section, not the raw storageUsedGB value.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textStorageUsed, viewModelSubtitleGetValueViewModelStorageUsedGBGetValueJavaLangStringViewbindingStorageUsedToStringAndroidContentResStringIntJavaLangStringViewbindingTextStorageUsedResourcesGetStringStridProjectSettingsItemServerStorageUsageUnitViewModelStorageUsedGBGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {

                // A null count leaves textVideoCount with null text, which clears the label.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textVideoCount, viewModelUploadedVideoContentCountGetValueToString2);
        }
    }
    /**
     * Runs after each edit of the gallery password field and stores the field's current text in
     * viewModel.galleryPassword. If the view model or its LiveData is null, the edit stays only in
     * the view. A successful store marks bit 0x1 dirty through onFieldChange, and the rebind that
     * follows writes the same text back.
     */
    private InverseBindingListener editGalleryPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.galleryPassword.getValue()
            //         is viewModel.galleryPassword.setValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editGalleryPassword);
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.galleryPassword
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelGalleryPassword = null;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;
            // viewModel.galleryPassword != null
            boolean viewModelGalleryPasswordJavaLangObjectNull = false;



            // mViewModel is read when the listener fires, so it always uses the instance most
            // recently stored by setViewModel.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelGalleryPassword = viewModel.getGalleryPassword();

                viewModelGalleryPasswordJavaLangObjectNull = (viewModelGalleryPassword) != (null);
                if (viewModelGalleryPasswordJavaLangObjectNull) {


                    // MutableLiveData.setValue is a main-thread call; it is reached from the text
                    // watcher installed on the view in executeBindings.
                    viewModelGalleryPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores the display name field's text into viewModel.displayName after each edit, skipping
     * the store when the view model or LiveData is null. The store sets bit 0x2, so the next
     * rebind echoes the text back to projectDisplayName.
     */
    private InverseBindingListener projectDisplayNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.displayName.getValue()
            //         is viewModel.displayName.setValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(projectDisplayName);
            // viewModel.displayName != null
            boolean viewModelDisplayNameJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.displayName
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelDisplayName = null;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // The LiveData is fetched again on every edit rather than cached, so a replaced
                // view model or LiveData is picked up automatically.
                viewModelDisplayName = viewModel.getDisplayName();

                viewModelDisplayNameJavaLangObjectNull = (viewModelDisplayName) != (null);
                if (viewModelDisplayNameJavaLangObjectNull) {




                    viewModelDisplayName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores the subtitle field's text into viewModel.subtitle after each edit, under the same
     * null checks; the store sets bit 0x100 and triggers the 0x700 section on the next pass.
     */
    private InverseBindingListener projectSubtitleandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.subtitle.getValue()
            //         is viewModel.subtitle.setValue((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(projectSubtitle);
            // viewModel.subtitle != null
            boolean viewModelSubtitleJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.subtitle
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelSubtitle = null;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelSubtitle = viewModel.getSubtitle();

                viewModelSubtitleJavaLangObjectNull = (viewModelSubtitle) != (null);
                if (viewModelSubtitleJavaLangObjectNull) {




                    viewModelSubtitle.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores switchImportDestination's checked state into viewModel.isImportDestination whenever
     * it flips. The primitive boolean from isChecked is boxed to Boolean by setValue. The store
     * sets bit 0x10, and the rebind's setChecked finds the switch already in that state.
     */
    private InverseBindingListener switchImportDestinationandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isImportDestination.getValue()
            //         is viewModel.isImportDestination.setValue((Boolean) callbackArg_0)
            boolean callbackArg_0 = switchImportDestination.isChecked();
            // viewModel.isImportDestination != null
            boolean viewModelIsImportDestinationJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isImportDestination
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsImportDestination = null;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsImportDestination = viewModel.isImportDestination();

                viewModelIsImportDestinationJavaLangObjectNull = (viewModelIsImportDestination) != (null);
                if (viewModelIsImportDestinationJavaLangObjectNull) {




                    viewModelIsImportDestination.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores switchPrepareLivegallery's checked state into viewModel.isPrepareLiveGallery, under
     * the same null checks. The store marks bit 0x80, so the 0x680 section re-reads the value on
     * the next pass.
     */
    private InverseBindingListener switchPrepareLivegalleryandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isPrepareLiveGallery.getValue()
            //         is viewModel.isPrepareLiveGallery.setValue((Boolean) callbackArg_0)
            boolean callbackArg_0 = switchPrepareLivegallery.isChecked();
            // viewModel.isPrepareLiveGallery != null
            boolean viewModelIsPrepareLiveGalleryJavaLangObjectNull = false;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.isPrepareLiveGallery
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsPrepareLiveGallery = null;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelIsPrepareLiveGallery = viewModel.isPrepareLiveGallery();

                viewModelIsPrepareLiveGalleryJavaLangObjectNull = (viewModelIsPrepareLiveGallery) != (null);
                if (viewModelIsPrepareLiveGalleryJavaLangObjectNull) {




                    viewModelIsPrepareLiveGallery.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Stores switchWatermark's checked state into viewModel.watermark whenever it flips. If the
     * view model or LiveData is null, the switch changes visually but nothing is stored. A
     * successful store sets bit 0x4 for the next pass.
     */
    private InverseBindingListener switchWatermarkandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.watermark.getValue()
            //         is viewModel.watermark.setValue((Boolean) callbackArg_0)
            boolean callbackArg_0 = switchWatermark.isChecked();
            // viewModel.watermark
            androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelWatermark = null;
            // viewModel.watermark != null
            boolean viewModelWatermarkJavaLangObjectNull = false;
            // viewModel
            jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;





            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // The watermark LiveData is fetched fresh here, matching what the 0x604 section in
                // executeBindings observes.
                viewModelWatermark = viewModel.getWatermark();

                viewModelWatermarkJavaLangObjectNull = (viewModelWatermark) != (null);
                if (viewModelWatermarkJavaLangObjectNull) {




                    viewModelWatermark.setValue(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.galleryPassword
        flag 1 (0x2L): viewModel.displayName
        flag 2 (0x4L): viewModel.watermark
        flag 3 (0x8L): viewModel.storageUsedGB
        flag 4 (0x10L): viewModel.isImportDestination
        flag 5 (0x20L): viewModel.uploadedContentCount
        flag 6 (0x40L): viewModel.uploadedVideoContentCount
        flag 7 (0x80L): viewModel.isPrepareLiveGallery
        flag 8 (0x100L): viewModel.subtitle
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): invalidateAll
    flag mapping end*/
}
