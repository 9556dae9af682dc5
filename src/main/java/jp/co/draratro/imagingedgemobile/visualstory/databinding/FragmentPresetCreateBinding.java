package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * View binding for fragment_preset_create.xml: the views its callers look up, found by id under the root.
 */
public final class FragmentPresetCreateBinding implements ViewBinding {
  /**
   * rootView is reachable only through getRoot, which returns it as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field holds the include's own binding, so the progress widgets are reached through its
   * fields rather than by id lookups here.
   */
  @NonNull
  public final DialogProgressBinding dialogProgress;

  @NonNull
  public final Button presetImportImage;

  private FragmentPresetCreateBinding(@NonNull FrameLayout rootView, @NonNull DialogProgressBinding dialogProgress, @NonNull Button presetImportImage) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.presetImportImage = presetImportImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view comes back detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_preset_create, parent, false);
    // If attachToParent is true, parent must be non-null, or the addView call throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetCreateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.dialog_progress;
      View dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }
      // The include is bound before the button is looked up, so its failures come first.
      DialogProgressBinding binding_dialogProgress = DialogProgressBinding.bind(dialogProgress);

      id = R.id.preset_import_image;
      Button presetImportImage = ViewBindings.findChildViewById(rootView, id);
      if (presetImportImage == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the given root is any other view type.
      return new FragmentPresetCreateBinding((FrameLayout) rootView, binding_dialogProgress, presetImportImage);
    }
    // id holds the lookup that failed; for example, if only the button is missing, the message
    // names R.id.preset_import_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
