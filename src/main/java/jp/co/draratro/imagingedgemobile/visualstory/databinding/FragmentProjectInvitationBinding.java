/*
 * Gives typed access to the project-invitation layout: a ScrollView root that contains a send
 * button and a text input. Both inflate overloads route to bind, which resolves the two children
 * by id and constructs the holder only when both exist, so the button and input fields are never
 * null on a live instance.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_invitation.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectInvitationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSendInvite;

  @NonNull
  public final TextInputEditText contributor;

  private FragmentProjectInvitationBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSendInvite, @NonNull TextInputEditText contributor) {
    this.rootView = rootView;
    this.btnSendInvite = btnSendInvite;
    this.contributor = contributor;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectInvitationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectInvitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching and makes it return the layout's root; the
    // parent, when given, is used only for layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.fragment_project_invitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectInvitationBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required one is reported.
    int id;
    // If both children are absent, btn_send_invite is checked first and is the one named; each
    // break leaves id at the lookup that failed.
    missingId: {
      id = R.id.btn_send_invite;
      MaterialButton btnSendInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnSendInvite == null) {
        break missingId;
      }

      id = R.id.contributor;
      // A view with this id but another type, such as a plain EditText, fails here with
      // ClassCastException rather than with the missing-view message.
      TextInputEditText contributor = ViewBindings.findChildViewById(rootView, id);
      if (contributor == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the supplied view is not a ScrollView.
      return new FragmentProjectInvitationBinding((ScrollView) rootView, btnSendInvite,
          contributor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
