package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Root View Binding クラス
 */
public final class FragmentRootBinding implements ViewBinding {

    /** Root View */
    @NonNull
    private final FrameLayout rootView;

    /** Progress 表示用の View */
    @NonNull
    public final FrameLayout rootProgress;

    /** Splash 画面の View */
    @NonNull
    public final FrameLayout splash;

    /**
     * コンストラクタ
     * @param rootView Root View
     * @param rootProgress Progress 表示用の View
     * @param splash Splash用View
     */
    private FragmentRootBinding(@NonNull FrameLayout rootView,
                                @NonNull FrameLayout rootProgress,
                                @NonNull FrameLayout splash) {
        // Stores the three views that bind() found, once for the life of the binding.
        this.rootView = rootView;
        this.rootProgress = rootProgress;
        this.splash = splash;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // This is the rootView that bind() cast to FrameLayout.
        return rootView;
    }

    /**
     * @param inflater LayoutInflater
     * @return for inflate
     */
    @NonNull
    public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater LayoutInflater
     * @param parent parent ViewGroup
     * @param attachToParent attach to parent View
     * @return for inflate
     */
    @NonNull
    public static FragmentRootBinding inflate(@NonNull LayoutInflater inflater,
                                    @Nullable ViewGroup parent,
                                    boolean attachToParent) {
        // The parent only supplies layout params here. When attachToParent is true, parent must be
        // non-null, because the root is then added to it by hand.
        View root = inflater.inflate(R.layout.fragment_root, parent, false);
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
    public static FragmentRootBinding bind(@NonNull View rootView) {
        // id keeps the last id looked up, so after a break the message names the first missing
        // view. Views are checked in the order below.
        int id;
        missingId: {
            id = R.id.root_progress;
            FrameLayout rootProgress = ViewBindings.findChildViewById(rootView, id);
            if (rootProgress == null) {
                break missingId;
            }

            id = R.id.splash;
            FrameLayout splash = ViewBindings.findChildViewById(rootView, id);
            if (splash == null) {
                break missingId;
            }

            // rootView must be a FrameLayout; any other root type fails here with
            // ClassCastException.
            return new FragmentRootBinding((FrameLayout) rootView, rootProgress, splash);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
