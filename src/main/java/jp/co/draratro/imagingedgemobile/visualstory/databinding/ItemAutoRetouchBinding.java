/*
 * View binding for the item_auto_retouch row, a LinearLayout holding the presetName TextView. Both
 * inflate forms end in bind, which looks up the child by id and throws a NullPointerException
 * naming the resource when it is absent.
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
public final class ItemAutoRetouchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView presetName;

    private ItemAutoRetouchBinding(@NonNull LinearLayout rootView,
            @NonNull TextView presetName) {
        this.rootView = rootView;
        this.presetName = presetName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAutoRetouchBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the row gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAutoRetouchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the parent supply layout params while the
        // returned view is still the row's own root.
        View root = inflater.inflate(R.layout.item_auto_retouch, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAutoRetouchBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup record its id and break out to the single throw
        // below.
        missingId: {
            TextView presetName = ViewBindings.findChildViewById(rootView, R.id.preset_name);
            if (presetName == null) {
                id = R.id.preset_name;
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout.
            return new ItemAutoRetouchBinding((LinearLayout) rootView, presetName);
        }
        // getResourceName gives a name in the form package:id/preset_name, which goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
