/*
 * Wraps the item_project_index layout, a FrameLayout root with a single MaterialTextView child
 * exposed as labelIndex. inflate creates the views and passes them to bind, which finds the label
 * or throws, so a returned binding always has both references set.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectIndexBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView labelIndex;

  private ItemProjectIndexBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView labelIndex) {
    this.rootView = rootView;
    this.labelIndex = labelIndex;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params, and attachment happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_project_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectIndexBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.label_index;
      MaterialTextView labelIndex = ViewBindings.findChildViewById(rootView, id);
      if (labelIndex == null) {
        break missingId;
      }

      return new ItemProjectIndexBinding((FrameLayout) rootView, labelIndex);
    }
    // This is reached only when label_index is absent. getResourceName turns the int id into a
    // readable name ending in id/label_index for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
