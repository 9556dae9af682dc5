/*
 * Binds the item_project_retouch layout, a LinearLayout root holding an image, two text fields and
 * a border view, to final public fields. inflate builds the view tree and calls bind, which checks
 * each child id in turn and either returns the complete binding or throws a NullPointerException
 * naming the first missing id.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectRetouchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  /**
   * selectBorder is typed as a plain View, so any widget class under select_border satisfies the
   * lookup, while image, name and value must be the declared widget types.
   */
  @NonNull
  public final View selectBorder;

  @NonNull
  public final TextView value;

  private ItemProjectRetouchBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
      @NonNull TextView name, @NonNull View selectBorder, @NonNull TextView value) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.selectBorder = selectBorder;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached only through addView when requested, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_project_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectRetouchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // The order is image, name, select_border, value. When both name and value are absent, the
      // exception names name, because the block exits at the first miss.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select_border;
      View selectBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectBorder == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found.
      return new ItemProjectRetouchBinding((LinearLayout) rootView, image, name, selectBorder,
          value);
    }
    // The resource name of the id left over from the failed lookup becomes part of the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
