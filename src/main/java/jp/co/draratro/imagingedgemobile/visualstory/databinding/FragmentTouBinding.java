/*
 * Binds the fragment_tou layout. inflate produces the view tree, adds it to a parent only when
 * asked, and passes its root to bind, which requires the WebView with id webview_tou and a
 * LinearLayout root. The holder keeps both as final references.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * 利用規約
 */
public final class FragmentTouBinding implements ViewBinding {

    /** Root View */
    @NonNull
    private final LinearLayout rootView;

    /** WebView */
    @NonNull
    public final WebView webviewTou;

    /**
     * コンストラクタ
     * @param rootView Root View
     * @param webviewTou 利用規約用のWebView
     */
    private FragmentTouBinding(@NonNull LinearLayout rootView,
                               @NonNull WebView webviewTou) {
        this.rootView = rootView;
        this.webviewTou = webviewTou;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * @param inflater LayoutInflater
     * @return for inflate
     */
    @NonNull
    public static FragmentTouBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument inflate with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater LayoutInflater
     * @param parent parent ViewGroup
     * @param attachToParent attach to parent View
     * @return for inflate
     */
    @NonNull
    public static FragmentTouBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot stays false, because attaching here would make inflate return the parent
        // instead of the layout root.
        View root = inflater.inflate(R.layout.fragment_tou, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * @param rootView Instance View
     * @return for bind
     */
    @NonNull
    public static FragmentTouBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before the lookup, so that if the lookup fails, the code after the
            // block can name the missing view.
            id = R.id.webview_tou;
            WebView webviewTou = ViewBindings.findChildViewById(rootView, id);
            if (webviewTou == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new FragmentTouBinding((LinearLayout) rootView, webviewTou);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
