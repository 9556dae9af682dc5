/*
 * Binds the views of the filter_format layout to typed final fields: a reset button, three
 * checkboxes and three text labels. Both inflate overloads inflate the layout, attach it only on
 * request, and then hand the root to bind. bind looks up each child by id in a fixed order and
 * builds an instance only when every one is found. If a view is absent, it throws a
 * NullPointerException that names the first missing id. The root view must be a LinearLayout,
 * because bind casts it to one.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * データバインディングクラス：filter_format.xml
 */
public final class FilterFormatBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnFilterReset;

    @NonNull
    public final MaterialCheckBox checkboxMovie;

    @NonNull
    public final MaterialCheckBox checkboxMovieShotmark;

    @NonNull
    public final MaterialCheckBox checkboxPhoto;

    @NonNull
    public final MaterialTextView labelMovie;

    @NonNull
    public final MaterialTextView labelMovieShotmark;

    @NonNull
    public final MaterialTextView labelPhoto;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FilterFormatBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnFilterReset, @NonNull MaterialCheckBox checkboxMovie, @NonNull MaterialCheckBox checkboxMovieShotmark, @NonNull MaterialCheckBox checkboxPhoto, @NonNull MaterialTextView labelMovie, @NonNull MaterialTextView labelMovieShotmark, @NonNull MaterialTextView labelPhoto) {
        this.rootView = rootView;
        this.btnFilterReset = btnFilterReset;
        this.checkboxMovie = checkboxMovie;
        this.checkboxMovieShotmark = checkboxMovieShotmark;
        this.checkboxPhoto = checkboxPhoto;
        this.labelMovie = labelMovie;
        this.labelMovieShotmark = labelMovieShotmark;
        this.labelPhoto = labelPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterFormatBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller adds the root to a hierarchy
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterFormatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false, so the parent can shape the root's layout
        // params without the inflater adding it; adding is done separately below.
        View root = inflater.inflate(R.layout.filter_format, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Views are looked up in the same way whether or not the root was attached.
        return bind(root);
    }

    @NonNull
    public static FilterFormatBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each failed lookup breaks out of this labelled block to the error path below; a
        // successful pass ends in the return, so the code after the block runs only when a view is
        // missing.
        missingId:
        {
            // Lookups run in this fixed order, so when several views are missing, only the first
            // one checked is reported.
            id = R.id.btn_filter_reset;
            MaterialButton btnFilterReset = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterReset == null) {
                break missingId;
            }

            id = R.id.checkbox_movie;
            MaterialCheckBox checkboxMovie = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMovie == null) {
                break missingId;
            }

            id = R.id.checkbox_movie_shotmark;
            MaterialCheckBox checkboxMovieShotmark = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMovieShotmark == null) {
                break missingId;
            }

            id = R.id.checkbox_photo;
            MaterialCheckBox checkboxPhoto = ViewBindings.findChildViewById(rootView, id);
            if (checkboxPhoto == null) {
                break missingId;
            }

            id = R.id.label_movie;
            MaterialTextView labelMovie = ViewBindings.findChildViewById(rootView, id);
            if (labelMovie == null) {
                break missingId;
            }

            id = R.id.label_movie_shotmark;
            MaterialTextView labelMovieShotmark = ViewBindings.findChildViewById(rootView, id);
            if (labelMovieShotmark == null) {
                break missingId;
            }

            id = R.id.label_photo;
            MaterialTextView labelPhoto = ViewBindings.findChildViewById(rootView, id);
            if (labelPhoto == null) {
                break missingId;
            }

            // Every child was found; a root that is not a LinearLayout would throw
            // ClassCastException here.
            return new FilterFormatBinding((LinearLayout) rootView, btnFilterReset, checkboxMovie,
                    checkboxMovieShotmark, checkboxPhoto, labelMovie, labelMovieShotmark,
                    labelPhoto);
        }
        // Turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
