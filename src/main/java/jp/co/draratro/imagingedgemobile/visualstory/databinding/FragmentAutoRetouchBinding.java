/*
 * Wraps the inflated auto-retouch fragment layout. inflate loads the layout and hands its root to
 * bind. bind looks up the progress dialog include, the preset button, the empty-preset text and
 * the recycler view, then stores them in final fields. A binding is built only when all four views
 * are found; otherwise bind throws.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentAutoRetouchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DialogProgressBinding dialogProgress;

  @NonNull
  public final Button notUsePreset;

  @NonNull
  public final TextView presetEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentAutoRetouchBinding(@NonNull FrameLayout rootView,
      @NonNull DialogProgressBinding dialogProgress, @NonNull Button notUsePreset,
      @NonNull TextView presetEmpty, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dialogProgress = dialogProgress;
    this.notUsePreset = notUsePreset;
    this.presetEmpty = presetEmpty;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view itself afterwards, so bind receives
   * the layout root rather than the parent. Passing attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static FragmentAutoRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auto_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoRetouchBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the exception. Because id always
    // holds the ID last looked up, the message names the first view that was missing.
    missingId: {
      id = R.id.dialog_progress;
      View dialogProgress = ViewBindings.findChildViewById(rootView, id);
      // When dialog_progress is absent the block simply ends, which reaches the same exception as
      // the explicit breaks.
      if (dialogProgress != null) {
        DialogProgressBinding binding_dialogProgress = DialogProgressBinding.bind(dialogProgress);
        id = R.id.not_use_preset;
        Button notUsePreset = ViewBindings.findChildViewById(rootView, id);
        if (notUsePreset == null) {
          break missingId;
        }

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

        return new FragmentAutoRetouchBinding((FrameLayout) rootView, binding_dialogProgress,
            notUsePreset, presetEmpty, recyclerView);
      }
    }
    // Example: if preset_empty is absent, id was set to R.id.preset_empty just before the lookup,
    // so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
