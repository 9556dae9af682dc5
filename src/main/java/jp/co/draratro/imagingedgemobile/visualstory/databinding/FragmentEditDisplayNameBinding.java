/*
 * Wraps the display-name edit layout. inflate loads it without attaching and passes the root to
 * bind, which finds the name field and the reset button and stores them with the ScrollView root.
 * If either view is missing, bind throws a NullPointerException naming the ID it failed on.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentEditDisplayNameBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText displayName;

  @NonNull
  public final Button resetButton;

  private FragmentEditDisplayNameBinding(@NonNull ScrollView rootView,
      @NonNull EditText displayName, @NonNull Button resetButton) {
    this.rootView = rootView;
    this.displayName = displayName;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditDisplayNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditDisplayNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards so bind gets the layout root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_edit_display_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditDisplayNameBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it holding the missing view's ID for the
    // message.
    missingId: {
      id = R.id.display_name;
      EditText displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new FragmentEditDisplayNameBinding((ScrollView) rootView, displayName, resetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
