/*
 * View binding for the item_paired_camera_list row, a LinearLayout holding a single Button named
 * camera. inflate inflates with attach false and adds the view to the parent only when asked. bind
 * returns the binding or throws a NullPointerException naming the camera id when that button is
 * absent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * A view Binding object can inflate XML layout resources and provide
 * type-safe references to the views within them.
 */
public final class ItemPairedCameraListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The Button found under the id camera.
     */
    @NonNull
    public final Button camera;

    private ItemPairedCameraListBinding(@NonNull LinearLayout rootView, @NonNull Button camera) {
        this.rootView = rootView;
        this.camera = camera;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPairedCameraListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPairedCameraListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the row root is what bind receives.
        View root = inflater.inflate(R.layout.item_paired_camera_list, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPairedCameraListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The only required child; if it is not found, control breaks to the throw with its
            // id.
            Button camera = ViewBindings.findChildViewById(rootView, R.id.camera);
            if (camera == null) {
                id = R.id.camera;
                break missingId;
            }

            // The cast requires the root of the layout to be a LinearLayout.
            return new ItemPairedCameraListBinding((LinearLayout) rootView, camera);
        }
        // getResourceName turns the id into a package:id/camera name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
