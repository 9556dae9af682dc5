/*
 * Binds the views of the filter_other layout to typed final fields: a reset button, an info image
 * button and four ToggleSwitchView switches. The inflate overloads inflate the layout, attach it
 * only on request, and pass the root to bind. bind checks each child id in a fixed order. It
 * returns a populated instance only if all six views exist; otherwise it throws a
 * NullPointerException that names the first missing id. The root is cast to LinearLayout, so the
 * layout's top element must be one.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ToggleSwitchView;

/**
 * データバインディングクラス：filter_other.xml
 */
public final class FilterOtherBinding implements ViewBinding {

    /**
     * The view handed to bind, exposed through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnFilterReset;

    @NonNull
    public final ImageButton btnInfoFilterArchived;

    @NonNull
    public final ToggleSwitchView switchHideArchived;

    @NonNull
    public final ToggleSwitchView switchHideBlinking;

    @NonNull
    public final ToggleSwitchView switchOnlyLiked;

    @NonNull
    public final ToggleSwitchView switchOnlyStreaming;

    /**
     * Private constructor; bind is the only caller, and it passes only non-null views.
     */
    private FilterOtherBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnFilterReset, @NonNull ImageButton btnInfoFilterArchived, @NonNull ToggleSwitchView switchHideArchived, @NonNull ToggleSwitchView switchHideBlinking, @NonNull ToggleSwitchView switchOnlyLiked, @NonNull ToggleSwitchView switchOnlyStreaming) {
        this.rootView = rootView;
        this.btnFilterReset = btnFilterReset;
        this.btnInfoFilterArchived = btnInfoFilterArchived;
        this.switchHideArchived = switchHideArchived;
        this.switchHideBlinking = switchHideBlinking;
        this.switchOnlyLiked = switchOnlyLiked;
        this.switchOnlyStreaming = switchOnlyStreaming;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the parent supply layout params, while
        // the attaching step below stays explicit.
        View root = inflater.inflate(R.layout.filter_other, parent, false);
        // attachToParent being true requires a non-null parent, since addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterOtherBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A break from this labelled block skips the return and falls through to the exception;
        // every lookup before that point has succeeded.
        missingId:
        {
            // The reset button is checked first, then the info button, then the switches, so the
            // error message reports whichever of these is missing earliest.
            id = R.id.btn_filter_reset;
            MaterialButton btnFilterReset = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterReset == null) {
                break missingId;
            }

            id = R.id.btn_info_filter_archived;
            ImageButton btnInfoFilterArchived = ViewBindings.findChildViewById(rootView, id);
            if (btnInfoFilterArchived == null) {
                break missingId;
            }

            id = R.id.switch_hide_archived;
            ToggleSwitchView switchHideArchived = ViewBindings.findChildViewById(rootView, id);
            if (switchHideArchived == null) {
                break missingId;
            }

            id = R.id.switch_hide_blinking;
            ToggleSwitchView switchHideBlinking = ViewBindings.findChildViewById(rootView, id);
            if (switchHideBlinking == null) {
                break missingId;
            }

            id = R.id.switch_only_liked;
            ToggleSwitchView switchOnlyLiked = ViewBindings.findChildViewById(rootView, id);
            if (switchOnlyLiked == null) {
                break missingId;
            }

            id = R.id.switch_only_streaming;
            ToggleSwitchView switchOnlyStreaming = ViewBindings.findChildViewById(rootView, id);
            if (switchOnlyStreaming == null) {
                break missingId;
            }

            // Reached only when all six lookups returned non-null; the cast fails with
            // ClassCastException if the root is not a LinearLayout.
            return new FilterOtherBinding((LinearLayout) rootView, btnFilterReset,
                    btnInfoFilterArchived, switchHideArchived, switchHideBlinking, switchOnlyLiked,
                    switchOnlyStreaming);
        }
        // getResourceName yields the readable resource name for the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException carrying the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
