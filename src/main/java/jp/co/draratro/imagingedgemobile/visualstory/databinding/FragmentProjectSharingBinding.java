/*
 * Wraps the inflated project-sharing layout, whose root is a LinearLayout, and exposes its nine
 * required child views as final fields. A caller either inflates the layout through an inflate
 * overload or hands an existing view tree to bind. Both routes end in bind, which finds every
 * child by ID and builds the object through the private constructor. Once built, the fields are
 * fixed references to views inside the tree returned by getRoot, and the binding adds no listeners
 * or other state.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentProjectSharingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInvite;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView contributors;

  @NonNull
  public final RecyclerView invitations;

  @NonNull
  public final MaterialTextView labelContributors;

  @NonNull
  public final MaterialTextView labelInvitaions;

  @NonNull
  public final TextView noMember;

  @NonNull
  public final MaterialTextView owner;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private so instances come only from bind, which guarantees that every argument was found in
   * the tree and is non-null.
   */
  private FragmentProjectSharingBinding(@NonNull LinearLayout rootView, @NonNull Button btnInvite,
      @NonNull LinearLayout container, @NonNull RecyclerView contributors,
      @NonNull RecyclerView invitations, @NonNull MaterialTextView labelContributors,
      @NonNull MaterialTextView labelInvitaions, @NonNull TextView noMember,
      @NonNull MaterialTextView owner, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.btnInvite = btnInvite;
    this.container = container;
    this.contributors = contributors;
    this.invitations = invitations;
    this.labelContributors = labelContributors;
    this.labelInvitaions = labelInvitaions;
    this.noMember = noMember;
    this.owner = owner;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectSharingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new tree is attached nowhere and the root's layout
    // attributes have no parent to produce layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectSharingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent, which bind needs; the parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_project_sharing, parent, false);
    // Attaching is done by hand after inflation; attachToParent true with a null parent throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectSharingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_invite;
      Button btnInvite = ViewBindings.findChildViewById(rootView, id);
      if (btnInvite == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contributors;
      RecyclerView contributors = ViewBindings.findChildViewById(rootView, id);
      if (contributors == null) {
        break missingId;
      }

      id = R.id.invitations;
      RecyclerView invitations = ViewBindings.findChildViewById(rootView, id);
      if (invitations == null) {
        break missingId;
      }

      id = R.id.label_contributors;
      MaterialTextView labelContributors = ViewBindings.findChildViewById(rootView, id);
      if (labelContributors == null) {
        break missingId;
      }

      id = R.id.label_invitaions;
      MaterialTextView labelInvitaions = ViewBindings.findChildViewById(rootView, id);
      if (labelInvitaions == null) {
        break missingId;
      }

      id = R.id.no_member;
      TextView noMember = ViewBindings.findChildViewById(rootView, id);
      if (noMember == null) {
        break missingId;
      }

      id = R.id.owner;
      MaterialTextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a root of another class makes bind throw
      // ClassCastException instead of returning.
      return new FragmentProjectSharingBinding((LinearLayout) rootView, btnInvite, container,
          contributors, invitations, labelContributors, labelInvitaions, noMember, owner, progress);
    }
    // Reached only through a break, so id still holds the ID of the lookup that failed; the
    // resource name makes the message readable, for example ending in id/btn_invite when the
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
