/*
 * Binds the item_project_retouch_color_mix_color layout, a RelativeLayout root with two child
 * views, to final public fields. inflate creates the views and passes them to bind, which requires
 * both children to exist and otherwise throws naming the first missing id, then getRoot returns
 * the RelativeLayout.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProjectRetouchColorMixColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is typed as View rather than a specific widget, so whatever class the layout uses
   * for color_button binds without a cast failure.
   */
  @NonNull
  public final View colorButton;

  /**
   * Like colorButton, it is a plain View, and bind still requires it to be present.
   */
  @NonNull
  public final View colorButtonBorder;

  private ItemProjectRetouchColorMixColorBinding(@NonNull RelativeLayout rootView,
      @NonNull View colorButton, @NonNull View colorButtonBorder) {
    this.rootView = rootView;
    this.colorButton = colorButton;
    this.colorButtonBorder = colorButtonBorder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProjectRetouchColorMixColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProjectRetouchColorMixColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes parent for layout params but does not attach, and addView runs only when
    // attachToParent is true, where a null parent throws.
    View root = inflater.inflate(R.layout.item_project_retouch_color_mix_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProjectRetouchColorMixColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // color_button is checked first, so if both ids are missing the message names color_button.
    missingId: {
      id = R.id.color_button;
      View colorButton = ViewBindings.findChildViewById(rootView, id);
      if (colorButton == null) {
        break missingId;
      }

      id = R.id.color_button_border;
      View colorButtonBorder = ViewBindings.findChildViewById(rootView, id);
      if (colorButtonBorder == null) {
        break missingId;
      }

      return new ItemProjectRetouchColorMixColorBinding((RelativeLayout) rootView, colorButton,
          colorButtonBorder);
    }
    // This is reached only by a break, and id then holds whichever of the two ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
