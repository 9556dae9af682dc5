/*
 * View binding for the item_import_from_storage_content cell, a ConstraintLayout holding a
 * duration label, a selection mark and a thumbnail. inflate always inflates with attach false and
 * adds the view itself when asked. bind looks up the three children in a fixed order; the first
 * one missing stops the lookup and is named in a NullPointerException, so a binding is only built
 * when all three exist.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view Binding object can inflate XML layout resources and provide
 * type-safe references to the views within them.
 */
public final class ItemImportFromStorageContentBinding implements ViewBinding {
    /**
     * The inflated root, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Material text view for the duration label.
     */
    @NonNull
    public final MaterialTextView labelDurationSeconds;

    /**
     * Image view for the selection mark.
     */
    @NonNull
    public final ImageView selectedMark;

    /**
     * Image view for the thumbnail.
     */
    @NonNull
    public final ImageView thumbnail;

    private ItemImportFromStorageContentBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView labelDurationSeconds, @NonNull ImageView selectedMark,
            @NonNull ImageView thumbnail) {
        this.rootView = rootView;
        this.labelDurationSeconds = labelDurationSeconds;
        this.selectedMark = selectedMark;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImportFromStorageContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no layout params come from a container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImportFromStorageContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done on the next lines so that
        // bind receives the cell root, not the parent.
        View root = inflater.inflate(R.layout.item_import_from_storage_content, parent, false);
        if (attachToParent) {
            // Throws when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImportFromStorageContentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup stores its id and breaks to the throw. For example, a missing
        // selected_mark is reported even if the thumbnail is also missing, because it is checked
        // first.
        missingId: {
            MaterialTextView labelDurationSeconds = ViewBindings.findChildViewById(rootView, R.id.label_duration_seconds);
            if (labelDurationSeconds == null) {
                id = R.id.label_duration_seconds;
                break missingId;
            }

            ImageView selectedMark = ViewBindings.findChildViewById(rootView, R.id.selected_mark);
            if (selectedMark == null) {
                id = R.id.selected_mark;
                break missingId;
            }

            ImageView thumbnail = ViewBindings.findChildViewById(rootView, R.id.thumbnail);
            if (thumbnail == null) {
                id = R.id.thumbnail;
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new ItemImportFromStorageContentBinding((ConstraintLayout) rootView,
                    labelDurationSeconds, selectedMark, thumbnail);
        }
        // The message carries the full resource name of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
