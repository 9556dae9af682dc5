/*
 * Binds the item_protected_filter_switch layout, whose LinearLayout root contains a Switch, to
 * final public fields. inflate builds the views and calls bind, which looks up only the switch and
 * sets protectedSwitchLayout to the root view itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class ItemProtectedFilterSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Switch protectedSwitch;

  /**
   * protectedSwitchLayout holds the same object that getRoot returns, not a separate child.
   */
  @NonNull
  public final LinearLayout protectedSwitchLayout;

  private ItemProtectedFilterSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull Switch protectedSwitch, @NonNull LinearLayout protectedSwitchLayout) {
    this.rootView = rootView;
    this.protectedSwitch = protectedSwitch;
    this.protectedSwitchLayout = protectedSwitchLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProtectedFilterSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProtectedFilterSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and addView runs only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_protected_filter_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProtectedFilterSwitchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // protected_switch is the only child id checked, so it is the only name the exception can
      // report.
      id = R.id.protected_switch;
      Switch protectedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (protectedSwitch == null) {
        break missingId;
      }

      // This is not a lookup but the root cast to LinearLayout, so a root of any other class
      // throws ClassCastException here.
      LinearLayout protectedSwitchLayout = (LinearLayout) rootView;

      return new ItemProtectedFilterSwitchBinding((LinearLayout) rootView, protectedSwitch,
          protectedSwitchLayout);
    }
    // This is reached only when protected_switch is missing, and getResourceName names it in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
