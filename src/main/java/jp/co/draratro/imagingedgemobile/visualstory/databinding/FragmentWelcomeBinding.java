/*
 * Inflates the welcome layout and fills final fields with its views: inflate builds the view tree
 * and bind finds each child by id, casting the root to FrameLayout. Only linearLayout may be
 * missing, and then it stays null. If any of the other eight views is absent, bind throws a
 * NullPointerException naming the first missing id in lookup order, so it never returns a partly
 * filled binding.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentWelcomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView agreeStatementEula;

  @NonNull
  public final TextView agreeStatementToU;

  /**
   * Null when the layout has no view with this id, so callers must check before use.
   */
  @Nullable
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar welcomeInfoProgress;

  @NonNull
  public final TextView welcomeMessage;

  @NonNull
  public final FrameLayout welcomeProgressLayout;

  @NonNull
  public final TextView welcomeScreenReason;

  @NonNull
  public final Spinner welcomeScreenSpinner;

  @NonNull
  public final Button welcomeStartBtn;

  private FragmentWelcomeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView agreeStatementEula, @NonNull TextView agreeStatementToU,
      @Nullable LinearLayout linearLayout, @NonNull ProgressBar welcomeInfoProgress,
      @NonNull TextView welcomeMessage, @NonNull FrameLayout welcomeProgressLayout,
      @NonNull TextView welcomeScreenReason, @NonNull Spinner welcomeScreenSpinner,
      @NonNull Button welcomeStartBtn) {
    this.rootView = rootView;
    this.agreeStatementEula = agreeStatementEula;
    this.agreeStatementToU = agreeStatementToU;
    this.linearLayout = linearLayout;
    this.welcomeInfoProgress = welcomeInfoProgress;
    this.welcomeMessage = welcomeMessage;
    this.welcomeProgressLayout = welcomeProgressLayout;
    this.welcomeScreenReason = welcomeScreenReason;
    this.welcomeScreenSpinner = welcomeScreenSpinner;
    this.welcomeStartBtn = welcomeStartBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done separately afterwards, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // id is set before each required lookup, so after a break it still holds the missing view's
    // id. For example, with agreeStatementToU absent the checks stop there and that name is
    // reported, even if later views are also missing.
    int id;
    missingId: {
      id = R.id.agreeStatementEula;
      TextView agreeStatementEula = ViewBindings.findChildViewById(rootView, id);
      if (agreeStatementEula == null) {
        break missingId;
      }

      id = R.id.agreeStatementToU;
      TextView agreeStatementToU = ViewBindings.findChildViewById(rootView, id);
      if (agreeStatementToU == null) {
        break missingId;
      }

      // optional in the layout
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, R.id.linearLayout);

      id = R.id.welcome_info_progress;
      ProgressBar welcomeInfoProgress = ViewBindings.findChildViewById(rootView, id);
      if (welcomeInfoProgress == null) {
        break missingId;
      }

      id = R.id.welcome_message;
      TextView welcomeMessage = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessage == null) {
        break missingId;
      }

      id = R.id.welcome_progress_layout;
      FrameLayout welcomeProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeProgressLayout == null) {
        break missingId;
      }

      id = R.id.welcome_screen_reason;
      TextView welcomeScreenReason = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenReason == null) {
        break missingId;
      }

      id = R.id.welcome_screen_spinner;
      Spinner welcomeScreenSpinner = ViewBindings.findChildViewById(rootView, id);
      if (welcomeScreenSpinner == null) {
        break missingId;
      }

      id = R.id.welcome_start_btn;
      Button welcomeStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (welcomeStartBtn == null) {
        break missingId;
      }

      // Reached only when all eight required views were found; a root that is not a FrameLayout
      // makes the cast throw ClassCastException.
      return new FragmentWelcomeBinding((FrameLayout) rootView, agreeStatementEula,
          agreeStatementToU, linearLayout, welcomeInfoProgress, welcomeMessage,
          welcomeProgressLayout, welcomeScreenReason, welcomeScreenSpinner, welcomeStartBtn);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
