package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Fragment Binding 生成クラス
 */
public abstract class FragmentSafGuidStartSettingBinding extends ViewDataBinding {

    /**
     * These views come from fragment_saf_guid_start_setting. They are set once in the constructor
     * and never reassigned.
     */
    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView nextButton;

    @NonNull
    public final RelativeLayout nextButtonArea;

    @NonNull
    public final ScrollView scrollArea;

    @NonNull
    public final LinearLayout textArea;

    /**
     * Fragmentとレイアウトの紐付け
     * @param _bindingComponent ViewDataBindingで利用されるbindbleコンポーネント
     * @param _root Viewツリーのトップレベル
     * @param _localFieldCount レイアウトのバインディング式でViewを再レンダリングするローカルフィールドの数
     * @param detailText TextViewのTextView
     * @param nextButton ButtonのTextView
     * @param nextButtonArea ButtonのTextViewの領域
     * @param scrollArea スクロール領域
     * @param textArea TextViewの領域
     */
    protected FragmentSafGuidStartSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView detailText, TextView nextButton, RelativeLayout nextButtonArea, ScrollView scrollArea, LinearLayout textArea) {
        // _localFieldCount is the number of observed fields the subclass tracks;
        // FragmentSafGuidStartSettingBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.detailText = detailText;
        this.nextButton = nextButton;
        this.nextButtonArea = nextButtonArea;
        this.scrollArea = scrollArea;
        this.textArea = textArea;
    }

    /**
     * Viewを取得
     * @param inflater View用のインフレーター
     * @param parent 親Layout
     * @param attachToParent 親Layoutにアタッチする
     * @return FragmentSafGuidStartSettingBinding
     */
    @NonNull
    public static FragmentSafGuidStartSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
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
     * @return FragmentSafGuidStartSettingBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSafGuidStartSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Unlike the ViewBinding classes here, attaching to parent is left to inflateInternal
        // rather than done with addView.
        return ViewDataBinding.<FragmentSafGuidStartSettingBinding>inflateInternal(inflater, R.layout.fragment_saf_guid_start_setting, parent, attachToParent, component);
    }

    /**
     * Viewを取得
     * @param inflater View用のインフレーター
     * @return FragmentSafGuidStartSettingBinding
     */
    @NonNull
    public static FragmentSafGuidStartSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component, the same as the three-argument overload.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 非推奨のViewを取得
     * @param inflater View用のインフレーター
     * @param component ViewDataBindingで利用されるbindbleコンポーネント
     * @return FragmentSafGuidStartSettingBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSafGuidStartSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and false, the root is neither attached nor given layout params from
        // a parent.
        return ViewDataBinding.<FragmentSafGuidStartSettingBinding>inflateInternal(inflater, R.layout.fragment_saf_guid_start_setting, null, false, component);
    }

    /**
     * 指定されたViewを組み込んだFragmentSafGuidStartSettingBindingを取得
     * @param view 指定したView
     * @return FragmentSafGuidStartSettingBinding
     */
    @NonNull
    public static FragmentSafGuidStartSettingBinding bind(@NonNull View view) {
        // Passes the default component; view must be the root of fragment_saf_guid_start_setting.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * 非推奨のViewに組み込み指定したViewを組み込んだFragmentSafGuidStartSettingBindingを取得
     * @param view 指定したView
     * @param component ViewDataBindingで利用されるbindbleコンポーネント
     * @return FragmentSafGuidStartSettingBinding
     */
    @Deprecated
    @NonNull
    public static FragmentSafGuidStartSettingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_saf_guid_start_setting; the layout id
        // is passed so the binding is looked up for that layout.
        return (FragmentSafGuidStartSettingBinding)bind(component, view, R.layout.fragment_saf_guid_start_setting);
    }
}
