/*
 * View binding for the item_license_list row, a ConstraintLayout holding a divider and a title
 * TextView. The root is exposed twice, as getRoot and as linearLayout2. bind looks up the two
 * children, throws a NullPointerException naming the first one missing, and passes the root cast
 * to ConstraintLayout for both the root and linearLayout2.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ItemLicenseListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain View, since only its presence is required.
     */
    @NonNull
    public final View divider1;

    /**
     * The same object as the root, because the root carries this id.
     */
    @NonNull
    public final ConstraintLayout linearLayout2;

    @NonNull
    public final TextView title;

    private ItemLicenseListBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
            @NonNull ConstraintLayout linearLayout2, @NonNull TextView title) {
        this.rootView = rootView;
        this.divider1 = divider1;
        this.linearLayout2 = linearLayout2;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLicenseListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLicenseListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attaching follows separately so that bind
        // receives the row root.
        View root = inflater.inflate(R.layout.item_license_list, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLicenseListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The divider is checked first, so it is the one reported when both children are
            // missing.
            View divider1 = ViewBindings.findChildViewById(rootView, R.id.divider1);
            if (divider1 == null) {
                id = R.id.divider1;
                break missingId;
            }

            // Not looked up and not null-checked: the root itself is the view with this id.
            // ViewBindings.findChildViewById searches only the children, so it would not find it.
            ConstraintLayout linearLayout2 = (ConstraintLayout) rootView;

            TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
            if (title == null) {
                id = R.id.title;
                break missingId;
            }

            // The same root object fills both the rootView and linearLayout2 parameters.
            return new ItemLicenseListBinding(linearLayout2, divider1, linearLayout2, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
