/*
 * Binds the first FTP import entry layout: a FrameLayout root with two buttons, a text view, an
 * image, a divider and two linear layouts, one of them a progress indicator. Each of these is
 * exposed as a public field. inflate inflates detached and optionally adds the root to the parent.
 * bind resolves all seven views by ID in declaration order and throws NullPointerException naming
 * the first one missing, so every field of a built binding is non-null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFtpImportEntry1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bleButton;

  @NonNull
  public final TextView canNotImageImport;

  /**
   * Typed as plain View, so any view with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final LinearLayout progressIndicatorLayout;

  /**
   * Private, so bind is the only way in, and it runs only after all seven views were found.
   */
  private FragmentFtpImportEntry1Binding(@NonNull FrameLayout rootView, @NonNull Button bleButton,
      @NonNull TextView canNotImageImport, @NonNull View divider1, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout3, @NonNull Button manualButton,
      @NonNull LinearLayout progressIndicatorLayout) {
    this.rootView = rootView;
    this.bleButton = bleButton;
    this.canNotImageImport = canNotImageImport;
    this.divider1 = divider1;
    this.imageView = imageView;
    this.linearLayout3 = linearLayout3;
    this.manualButton = manualButton;
    this.progressIndicatorLayout = progressIndicatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportEntry1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportEntry1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_ftp_import_entry_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportEntry1Binding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // bleButton is checked first. If it is absent, id already equals R.id.bleButton when the
      // block is left, so the message names it even if later views are missing too.
      id = R.id.bleButton;
      Button bleButton = ViewBindings.findChildViewById(rootView, id);
      if (bleButton == null) {
        break missingId;
      }

      id = R.id.can_not_image_import;
      TextView canNotImageImport = ViewBindings.findChildViewById(rootView, id);
      if (canNotImageImport == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.manual_button;
      Button manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.progress_indicator_layout;
      LinearLayout progressIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicatorLayout == null) {
        break missingId;
      }

      // Runs after all seven lookups succeed. The root is cast to FrameLayout, which throws
      // ClassCastException for any other root type.
      return new FragmentFtpImportEntry1Binding((FrameLayout) rootView, bleButton, canNotImageImport,
          divider1, imageView, linearLayout3, manualButton, progressIndicatorLayout);
    }
    // Reached only via a break. id still holds the first missing view's ID, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
