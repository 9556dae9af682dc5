/*
 * Gives typed access to the three child views of the filter_camera layout: a reset button, an info
 * image button and a RecyclerView. inflate builds the tree and hands its root to bind. bind looks
 * up the three ids in order and constructs the instance, or it throws for the first one that is
 * missing.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FilterCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field uses the same id name, btn_filter_reset, as the filter_content binding. Each bind
   * call searches only under its own root, so the two layouts do not clash.
   */
  @NonNull
  public final MaterialButton btnFilterReset;

  @NonNull
  public final ImageButton btnInfoFilterCamera;

  @NonNull
  public final RecyclerView cameras;

  private FilterCameraBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnFilterReset, @NonNull ImageButton btnInfoFilterCamera,
      @NonNull RecyclerView cameras) {
    this.rootView = rootView;
    this.btnFilterReset = btnFilterReset;
    this.btnInfoFilterCamera = btnInfoFilterCamera;
    this.cameras = cameras;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false; the parent only supplies LayoutParams, and addView below
    // does the attaching, so the inflated root is returned in every case.
    View root = inflater.inflate(R.layout.filter_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterCameraBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // If only cameras is absent, both buttons are found first and the error names id/cameras; if
      // btn_filter_reset is also absent, it is reported instead.
      id = R.id.btn_filter_reset;
      MaterialButton btnFilterReset = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterReset == null) {
        break missingId;
      }

      id = R.id.btn_info_filter_camera;
      ImageButton btnInfoFilterCamera = ViewBindings.findChildViewById(rootView, id);
      if (btnInfoFilterCamera == null) {
        break missingId;
      }

      id = R.id.cameras;
      RecyclerView cameras = ViewBindings.findChildViewById(rootView, id);
      if (cameras == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed.
      return new FilterCameraBinding((LinearLayout) rootView, btnFilterReset, btnInfoFilterCamera,
          cameras);
    }
    // Only a break reaches this line; id then holds the lookup that returned null, and
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
