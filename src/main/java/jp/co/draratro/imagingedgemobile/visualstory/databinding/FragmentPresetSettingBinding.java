package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * View binding for fragment_preset_setting.xml: the views its callers look up, found by id under the root.
 */
public final class FragmentPresetSettingBinding implements ViewBinding {
  /**
   * The root is private and is returned only by getRoot, typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is a nested binding for the included progress layout, not a plain View.
   */
  @NonNull
  public final DialogProgressBinding dialogProgress;

  @NonNull
  public final TextView presetEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPresetSettingBinding(@NonNull FrameLayout rootView, @NonNull DialogProgressBinding dialogProgress, @NonNull TextView presetEmpty, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.presetEmpty = presetEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPresetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false return a detached root, which the caller must attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPresetSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.fragment_preset_setting, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPresetSettingBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.dialog_progress;
      View dialogProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress == null) {
        break missingId;
      }
      // The include is wrapped before the text and list lookups, so a problem inside it is raised
      // first.
      DialogProgressBinding binding_dialogProgress = DialogProgressBinding.bind(dialogProgress);

      id = R.id.preset_empty;
      TextView presetEmpty = ViewBindings.findChildViewById(rootView, id);
      if (presetEmpty == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout as the top element of the layout; any other root type
      // throws ClassCastException.
      return new FragmentPresetSettingBinding((FrameLayout) rootView, binding_dialogProgress, presetEmpty, recyclerView);
    }
    // id is the last id assigned before the break; for example, a missing empty-state text makes
    // the message name R.id.preset_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
