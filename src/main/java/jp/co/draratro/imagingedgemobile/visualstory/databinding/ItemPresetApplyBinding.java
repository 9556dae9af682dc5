/*
 * View binding for the item_preset_apply row, a LinearLayout holding one TextView, presetName. The
 * inflate forms inflate without attaching, add the view to the parent on request, and delegate to
 * bind. bind finds the TextView by id or throws a NullPointerException carrying its resource name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ItemPresetApplyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The TextView found under the id preset_name.
     */
    @NonNull
    public final TextView presetName;

    private ItemPresetApplyBinding(@NonNull LinearLayout rootView, @NonNull TextView presetName) {
        this.rootView = rootView;
        this.presetName = presetName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPresetApplyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPresetApplyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; the returned root is the row.
        View root = inflater.inflate(R.layout.item_preset_apply, parent, false);
        if (attachToParent) {
            // Throws when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPresetApplyBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The one required child; a null result breaks to the throw with this id.
            TextView presetName = ViewBindings.findChildViewById(rootView, R.id.preset_name);
            if (presetName == null) {
                id = R.id.preset_name;
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout.
            return new ItemPresetApplyBinding((LinearLayout) rootView, presetName);
        }
        // Resolves the id to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
