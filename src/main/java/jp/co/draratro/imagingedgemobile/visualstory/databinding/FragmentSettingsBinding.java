package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Fragment Binding 生成クラス
 */
public abstract class FragmentSettingsBinding extends ViewDataBinding {

    /**
     * These views come from fragment_settings. They are set once in the constructor and never
     * reassigned.
     */
    @NonNull
    public final TextView cloudBackupNoteTv;

    @NonNull
    public final ConstraintLayout cloudUpload;

    @NonNull
    public final ConstraintLayout copyright;

    /**
     * divider1 to divider6 are typed as plain View, so only their ids tie them to the layout. The
     * subclass fills them from slots 2, 7, 9, 11, 15 and 19.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    @NonNull
    public final View divider6;

    @NonNull
    public final ConstraintLayout licenseInfo;

    @NonNull
    public final TextView networkSelectTv;

    @NonNull
    public final TextView regionSelectTv;

    @NonNull
    public final ConstraintLayout regionSetting;

    @NonNull
    public final ConstraintLayout retouchPreset;

    @NonNull
    public final TextView settingRegionTv;

    @NonNull
    public final TextView uploadStatusTv;

    @NonNull
    public final ConstraintLayout versionStatus;

    @NonNull
    public final TextView versionStatusTv;

    @NonNull
    public final TextView versionTv;

    @NonNull
    public final ConstraintLayout yourInfo;

    /**
     * Fragmentとレイアウトの紐付け
     * @param _bindingComponent ViewDataBindingで利用されるbindbleコンポーネント
     * @param _root Viewツリーのトップレベル
     * @param _localFieldCount レイアウトのバインディング式でViewを再レンダリングするローカルフィールドの数
     * @param cloudBackupNoteTv TextViewのTextView
     * @param cloudUpload ConstraintLayout
     * @param copyright ConstraintLayout
     * @param divider1 View
     * @param divider2 View
     * @param divider3 View
     * @param divider4 View
     * @param divider5 View
     * @param divider6 View
     * @param licenseInfo ConstraintLayout
     * @param networkSelectTv TextView
     * @param regionSelectTv TextView
     * @param regionSetting ConstraintLayout
     * @param retouchPreset ConstraintLayout
     * @param settingRegionTv TextView
     * @param uploadStatusTv アップロード状態のTextView
     * @param versionStatus ConstraintLayout
     * @param versionStatusTv TextView
     * @param versionTv TextView
     * @param yourInfo ConstraintLayout
     */
    protected FragmentSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cloudBackupNoteTv, ConstraintLayout cloudUpload, ConstraintLayout copyright, View divider1, View divider2, View divider3, View divider4, View divider5, View divider6, ConstraintLayout licenseInfo, TextView networkSelectTv, TextView regionSelectTv, ConstraintLayout regionSetting, ConstraintLayout retouchPreset, TextView settingRegionTv, TextView uploadStatusTv, ConstraintLayout versionStatus, TextView versionStatusTv, TextView versionTv, ConstraintLayout yourInfo) {
        // _localFieldCount is the number of observed fields; FragmentSettingsBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument goes to the field of the same name. Callers must pass them in parameter
        // order, which is alphabetical, not layout order.
        this.cloudBackupNoteTv = cloudBackupNoteTv;
        this.cloudUpload = cloudUpload;
        this.copyright = copyright;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
        this.divider6 = divider6;
        this.licenseInfo = licenseInfo;
        this.networkSelectTv = networkSelectTv;
        this.regionSelectTv = regionSelectTv;
        this.regionSetting = regionSetting;
        this.retouchPreset = retouchPreset;
        this.settingRegionTv = settingRegionTv;
        this.uploadStatusTv = uploadStatusTv;
        this.versionStatus = versionStatus;
        this.versionStatusTv = versionStatusTv;
        this.versionTv = versionTv;
        this.yourInfo = yourInfo;
    }

    /**
     * Viewを取得
     * @param inflater View用のインフレーター
     * @param parent 親Layout
     * @param attachToParent 親Layoutにアタッチする
     * @return FragmentSettingsBinding
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the default component from DataBindingUtil, so callers do not have to use the
        // deprecated overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 非推奨のViewを取得
     * @param inflater  View用のインフレーター
     * @param parent 親Layout
     * @param attachToParent 親Layoutにアタッチする
     * @param component ViewDataBindingで利用されるbindbleコンポーネント
     * @return FragmentSettingsBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Unlike the ViewBinding classes here, attaching to parent is left to inflateInternal
        // rather than done with addView.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, parent, attachToParent, component);
    }

    /**
     * Viewを取得
     * @param inflater View用のインフレーター
     * @return return FragmentSettingsBinding
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component, the same as the three-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 非推奨のViewを取得
     * @param inflater View用のインフレーター
     * @param component ViewDataBindingで利用されるbindbleコンポーネント
     * @return FragmentSettingsBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the root is neither attached nor given layout params from
        // a parent.
        return ViewDataBinding.<FragmentSettingsBinding>inflateInternal(inflater, R.layout.fragment_settings, null, false, component);
    }

    /**
     * 指定されたViewを組み込んだFragmentSettingsBindingを取得
     * @param view 指定したView
     * @return FragmentSettingsBinding
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Passes the default component; view must be the root of fragment_settings.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 非推奨のViewに組み込み指定したViewを組み込んだFragmentSettingsBindingを取得
     * @param view 指定したView
     * @param component ViewDataBindingで利用されるbindbleコンポーネント
     * @return FragmentSettingsBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_settings; the layout id is passed so
        // the binding is looked up for that layout.
        return (FragmentSettingsBinding)bind(component, view, R.layout.fragment_settings);
    }
}
