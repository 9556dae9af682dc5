/*
 * Binds the fragment_signin layout. inflate creates the tree and attaches it only on request; bind
 * requires the WebView with id webview_signin under a ConstraintLayout root and returns both in a
 * holder. A missing WebView raises a NullPointerException carrying its resource name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * サインイン
 */
public final class FragmentSigninBinding implements ViewBinding {

    /** Root View */
    @NonNull
    private final ConstraintLayout rootView;

    /** WebView */
    @NonNull
    public final WebView webviewSignin;

    /**
     * コンストラクタ
     * @param rootView Root View
     * @param webviewSignin サインイン用のWebView
     */
    private FragmentSigninBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull WebView webviewSignin) {
        this.rootView = rootView;
        this.webviewSignin = webviewSignin;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * @param inflater LayoutInflater
     * @return for inflate
     */
    @NonNull
    public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form that leaves the tree detached and without a parent.
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater LayoutInflater
     * @param parent parent ViewGroup
     * @param attachToParent attach to parent View
     * @return for inflate
     */
    @NonNull
    public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated unattached, so the returned view is the layout root that bind expects, even
        // when a parent is given.
        View root = inflater.inflate(R.layout.fragment_signin, parent, false);
        if (attachToParent) {
            // Fails on a null parent if attaching was requested.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * @param rootView Instance View
     * @return for bind
     */
    @NonNull
    public static FragmentSigninBinding bind(@NonNull View rootView) {
        int id;
        // The only lookup sits inside this labeled block; a null result breaks to the exception
        // code below it.
        missingId: {
            id = R.id.webview_signin;
            WebView webviewSignin = ViewBindings.findChildViewById(rootView, id);
            if (webviewSignin == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new FragmentSigninBinding((ConstraintLayout) rootView, webviewSignin);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
