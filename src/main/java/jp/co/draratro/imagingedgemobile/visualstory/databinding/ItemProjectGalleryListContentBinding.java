/*
 * Wraps a gallery list item: a FrameLayout root holding one RecyclerView named contents. The
 * inflate overloads build item_project_gallery_list_content and delegate to bind. bind succeeds
 * only when that child exists.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectGalleryListContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView contents;

  private ItemProjectGalleryListContentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView contents) {
    this.rootView = rootView;
    this.contents = contents;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectGalleryListContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectGalleryListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. Attaching is a separate addView call, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_project_gallery_list_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectGalleryListContentBinding bind(@NonNull View rootView) {
    // Leaves the block if the child is missing so its id can be reported.
    int id;
    // With one lookup, a failure always reports contents.
    missingId: {
      id = R.id.contents;
      RecyclerView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      // A root other than FrameLayout makes this cast throw ClassCastException.
      return new ItemProjectGalleryListContentBinding((FrameLayout) rootView, contents);
    }
    // The name comes back as package:id/contents.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
