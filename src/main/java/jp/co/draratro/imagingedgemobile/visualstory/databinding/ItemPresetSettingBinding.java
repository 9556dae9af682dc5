/*
 * Abstract data binding for the item_preset_setting row that holds typed references to two divider
 * Views and the presetName TextView. The inflate and bind forms without a binding component pass
 * DataBindingUtil's default component on to the deprecated forms. Those forms ask ViewDataBinding
 * to inflate or bind R.layout.item_preset_setting, which creates the concrete subclass.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public abstract class ItemPresetSettingBinding extends androidx.databinding.ViewDataBinding {

    //bindings
    public final View divider1;
    public final View divider2;
    public final TextView presetName;

    /**
     * _localFieldCount is passed unchanged to ViewDataBinding as the number of observable slots
     * the subclass watches.
     */
    protected ItemPresetSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider1
        , View divider2
        , TextView presetName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.presetName = presetName;
    }

    @NonNull
    public static ItemPresetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the parent and attach flag are passed through unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPresetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // A non-null root supplies layout params, and attachToRoot decides whether the row is
        // added to it.
        return ViewDataBinding.<ItemPresetSettingBinding>inflateInternal(inflater, R.layout.item_preset_setting, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPresetSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPresetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and attach false leave the row without container layout params and
        // unattached.
        return ViewDataBinding.<ItemPresetSettingBinding>inflateInternal(inflater, R.layout.item_preset_setting, null, false, bindingComponent);
    }
    @NonNull
    public static ItemPresetSettingBinding bind(@NonNull View view) {
        // Binds an already-inflated view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemPresetSettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only when the view was inflated from item_preset_setting.
        return (ItemPresetSettingBinding)bind(bindingComponent, view, R.layout.item_preset_setting);
    }
}
