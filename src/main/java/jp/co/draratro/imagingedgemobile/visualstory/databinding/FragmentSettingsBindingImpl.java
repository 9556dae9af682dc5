/*
 * Concrete data binding for fragment_settings. mapBindings fills a 21-slot array with the
 * ScrollView root and twenty id-tagged views, and the private constructor passes them to the
 * parent class as its public fields. The layout binds no variables, so the rebind cycle only sets
 * and clears one dirty flag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * FragmentSettingsBinding の Impl クラス
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the order shown and start at 1, because mapBindings puts the root in
        // slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.your_info, 1);
        sViewsWithIds.put(R.id.divider1, 2);
        sViewsWithIds.put(R.id.cloud_upload, 3);
        sViewsWithIds.put(R.id.network_select_tv, 4);
        sViewsWithIds.put(R.id.upload_status_tv, 5);
        sViewsWithIds.put(R.id.cloud_backup_note_tv, 6);
        sViewsWithIds.put(R.id.divider2, 7);
        sViewsWithIds.put(R.id.retouch_preset, 8);
        sViewsWithIds.put(R.id.divider3, 9);
        sViewsWithIds.put(R.id.license_info, 10);
        sViewsWithIds.put(R.id.divider4, 11);
        sViewsWithIds.put(R.id.version_status, 12);
        sViewsWithIds.put(R.id.version_tv, 13);
        sViewsWithIds.put(R.id.version_status_tv, 14);
        sViewsWithIds.put(R.id.divider5, 15);
        sViewsWithIds.put(R.id.region_setting, 16);
        sViewsWithIds.put(R.id.region_select_tv, 17);
        sViewsWithIds.put(R.id.setting_region_tv, 18);
        sViewsWithIds.put(R.id.divider6, 19);
        sViewsWithIds.put(R.id.copyright, 20);
    }

    // views
    @NonNull
    private final ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the root slot plus the twenty ids registered above; this count must grow if an id
        // is added to the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's alphabetical parameter order, so the slot
        // numbers jump around: cloudBackupNoteTv is slot 6, and divider1 through divider6 are
        // slots 2, 7, 9, 11, 15 and 19.
        super(bindingComponent, root, 0
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[20]
            , (View) bindings[2]
            , (View) bindings[7]
            , (View) bindings[9]
            , (View) bindings[11]
            , (View) bindings[15]
            , (View) bindings[19]
            , (ConstraintLayout) bindings[10]
            , (TextView) bindings[4]
            , (TextView) bindings[17]
            , (ConstraintLayout) bindings[16]
            , (ConstraintLayout) bindings[8]
            , (TextView) bindings[18]
            , (TextView) bindings[5]
            , (ConstraintLayout) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[1]
            );
        this.mboundView0 = (ScrollView) bindings[0];
        // Clears the tag on the root view; setRootTag then registers this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with the flag set, so a first rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // hasPendingBindings reports any nonzero value as pending work.
            mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views, so executing the bindings only clears the
            // pending flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as set, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
