/*
 * Concrete binding for the upload network setting layout. The constructor walks the inflated tree
 * once and collects eight views into slots by id. It hands seven of them to the parent and keeps
 * the root ScrollView itself. There are no variables or observed data, so the dirty-flag cycle
 * still runs, but executeBindings only clears the single flag and writes nothing to the views.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public class FragmentUploadNetworkSettingBindingImpl extends FragmentUploadNetworkSettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills, here 1 to 7; slot 0
        // is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.connect_desc_tv, 1);
        sViewsWithIds.put(R.id.connect_desc2_tv, 2);
        sViewsWithIds.put(R.id.upload_setting_rb_group, 3);
        sViewsWithIds.put(R.id.wifi_only_rb, 4);
        sViewsWithIds.put(R.id.wifi_only_iv, 5);
        sViewsWithIds.put(R.id.always_rb, 6);
        sViewsWithIds.put(R.id.always_iv, 7);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentUploadNetworkSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentUploadNetworkSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioGroup) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RadioButton) bindings[4]
            );
        // Clears the root's tag so that setRootTag can store this binding on the root, where
        // bind() and later lookups find it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only flag this binding defines, so a full invalidation sets just
                // that bit.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and stores nothing, since this class has no variable field.
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
