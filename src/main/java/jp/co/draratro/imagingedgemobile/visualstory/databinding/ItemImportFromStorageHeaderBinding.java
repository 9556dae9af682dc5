/*
 * View binding for the item_import_from_storage_header row, a ConstraintLayout holding a CheckBox
 * and a count TextView. The inflate forms inflate the layout and hand its root to bind. bind finds
 * both children by id and throws a NullPointerException naming the first one that is absent, so
 * the public fields are never null on a returned binding.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view Binding object can inflate XML layout resources and provide
 * type-safe references to the views within them.
 */
public final class ItemImportFromStorageHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The CheckBox found under the id checkBox.
     */
    @NonNull
    public final CheckBox checkBox;

    /**
     * The TextView found under the id count.
     */
    @NonNull
    public final TextView count;

    private ItemImportFromStorageHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull CheckBox checkBox, @NonNull TextView count) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.count = count;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImportFromStorageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemImportFromStorageHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent for layout params only; adding it to the parent is a
        // separate step, so bind gets the row root.
        View root = inflater.inflate(R.layout.item_import_from_storage_header, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImportFromStorageHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The checkBox lookup runs before count, so when both are missing only checkBox is
        // reported.
        missingId: {
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.checkBox);
            if (checkBox == null) {
                id = R.id.checkBox;
                break missingId;
            }

            TextView count = ViewBindings.findChildViewById(rootView, R.id.count);
            if (count == null) {
                id = R.id.count;
                break missingId;
            }

            // The cast requires the root of the layout to be a ConstraintLayout.
            return new ItemImportFromStorageHeaderBinding((ConstraintLayout) rootView, checkBox,
                    count);
        }
        // Turns the stored id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
