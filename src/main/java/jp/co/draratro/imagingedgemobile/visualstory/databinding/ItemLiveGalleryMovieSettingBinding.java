/*
 * View binding for the item_live_gallery_movie_setting row, a LinearLayout holding a check
 * ImageView and a title TextView. The inflate forms inflate without attaching, optionally add the
 * view to the parent, and pass the root to bind. bind finds both children by id, throws a
 * NullPointerException naming the first one missing, and otherwise wraps them with the cast root.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view Binding object can inflate XML layout resources and provide
 * type-safe references to the views within them.
 */
public final class ItemLiveGalleryMovieSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The ImageView found under the id check.
     */
    @NonNull
    public final ImageView check;

    /**
     * The TextView found under the id title.
     */
    @NonNull
    public final TextView title;

    private ItemLiveGalleryMovieSettingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView check, @NonNull TextView title) {
        this.rootView = rootView;
        this.check = check;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLiveGalleryMovieSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLiveGalleryMovieSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only, so the returned root is the row rather than the
        // parent.
        View root = inflater.inflate(R.layout.item_live_gallery_movie_setting, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveGalleryMovieSettingBinding bind(@NonNull View rootView) {
        int id;
        // The check lookup comes before title, which decides which id the exception names when
        // both are missing.
        missingId: {
            ImageView check = ViewBindings.findChildViewById(rootView, R.id.check);
            if (check == null) {
                id = R.id.check;
                break missingId;
            }

            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout.
            return new ItemLiveGalleryMovieSettingBinding((LinearLayout) rootView, check, title);
        }
        // Resolves the missing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
