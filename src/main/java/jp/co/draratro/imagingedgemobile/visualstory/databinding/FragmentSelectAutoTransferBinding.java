/*
 * Binds the fragment_select_auto_transfer layout. inflate builds the view tree and adds it to a
 * parent only on request; bind finds the single required RecyclerView by id and wraps it together
 * with the root, which must be a ScrollView. A missing RecyclerView ends in a NullPointerException
 * naming the id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * 自動転送設定画面のレイアウトバインドクラス
 */
public final class FragmentSelectAutoTransferBinding implements ViewBinding {

    /**  Root view */
    @NonNull
    private final ScrollView rootView;

    /** 自動転送用の RecyclerView */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * コンストラクタ
     * @param rootView: 自動転送設定の設定画面用のView
     * @param recyclerView 自動転送用のRecyclerView
     */
    private FragmentSelectAutoTransferBinding(@NonNull ScrollView rootView,
                                              @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * @param inflater LayoutInflater
     * @return for inflate
     */
    @NonNull
    public static FragmentSelectAutoTransferBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater LayoutInflater
     * @param parent parent ViewGroup
     * @param attachToParent attach to parent View
     * @return for inflate
     */
    @NonNull
    public static FragmentSelectAutoTransferBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_select_auto_transfer, parent, false);
        // When attachToParent is true, the parent must be non-null, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * @param rootView Instance View
     * @return for bind
     */
    @NonNull
    public static FragmentSelectAutoTransferBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw below, with id still holding the id
        // of the failed lookup.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a ScrollView.
            return new FragmentSelectAutoTransferBinding((ScrollView) rootView, recyclerView);
        }
        // Reports the resource name rather than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
