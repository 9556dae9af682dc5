/*
 * Binds the project-retouch layout, whose ConstraintLayout root holds an image view, a slider,
 * buttons, two RecyclerViews and editor panels, two of which are included layouts with their own
 * bindings. bind resolves the children in a fixed order. Most are required and abort with the
 * missing-view exception, while the common editor frame and the progress dialog include are
 * optional and may leave their fields null. The two editor includes become EditorColorMixBinding
 * and EditorWhiteBalanceBinding through their bind methods on the found views, so those nested
 * holders exist before this one is constructed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.button.MaterialButton;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.ButtonSlider;

/**
 * {@link ViewBinding} implementation for {@code fragment_project_retouch.xml}.
 */
@SuppressWarnings("unchecked")
public final class FragmentProjectRetouchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Marked nullable and filled without a check, so callers must test it before use, unlike the
   * required fields.
   */
  @Nullable
  public final FrameLayout commonEditor;

  @NonNull
  public final ButtonSlider commonSlider;

  /**
   * Null when the include is absent; otherwise a DialogProgressBinding built from the included
   * view by DialogProgressBinding.bind.
   */
  @Nullable
  public final DialogProgressBinding dialogProgress;

  @NonNull
  public final LinearLayout editor;

  /**
   * Holds the nested binding built from the included view, not the view itself.
   */
  @NonNull
  public final EditorColorMixBinding editorColorMix;

  @NonNull
  public final EditorWhiteBalanceBinding editorWhiteBalance;

  @NonNull
  public final RecyclerView effectRecyclerView;

  @NonNull
  public final RecyclerView filterRecyclerView;

  @NonNull
  public final MaterialButton leftButton;

  @NonNull
  public final SubsamplingScaleImageView proxy;

  @NonNull
  public final LinearLayout retouchCropFrame;

  @NonNull
  public final MaterialButton rightButton;

  private FragmentProjectRetouchBinding(@NonNull ConstraintLayout rootView,
      @Nullable FrameLayout commonEditor, @NonNull ButtonSlider commonSlider,
      @Nullable DialogProgressBinding dialogProgress, @NonNull LinearLayout editor,
      @NonNull EditorColorMixBinding editorColorMix,
      @NonNull EditorWhiteBalanceBinding editorWhiteBalance,
      @NonNull RecyclerView effectRecyclerView, @NonNull RecyclerView filterRecyclerView,
      @NonNull MaterialButton leftButton, @NonNull SubsamplingScaleImageView proxy,
      @NonNull LinearLayout retouchCropFrame, @NonNull MaterialButton rightButton) {
    this.rootView = rootView;
    this.commonEditor = commonEditor;
    this.commonSlider = commonSlider;
    this.dialogProgress = dialogProgress;
    this.editor = editor;
    this.editorColorMix = editorColorMix;
    this.editorWhiteBalance = editorWhiteBalance;
    this.effectRecyclerView = effectRecyclerView;
    this.filterRecyclerView = filterRecyclerView;
    this.leftButton = leftButton;
    this.proxy = proxy;
    this.retouchCropFrame = retouchCropFrame;
    this.rightButton = rightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProjectRetouchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProjectRetouchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's ConstraintLayout root; the parent
    // only supplies layout params, and attachToParent true needs it non-null.
    View root = inflater.inflate(R.layout.fragment_project_retouch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProjectRetouchBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing required one is reported.
    int id;
    missingId: {
      // Optional view
      id = R.id.common_editor;
      // No null check follows, so an absent frame just leaves commonEditor null. Overwriting id
      // does no harm, because only a later required lookup can reach the throw, and that lookup
      // sets id first.
      FrameLayout commonEditor = ViewBindings.findChildViewById(rootView, id);

      id = R.id.common_slider;
      ButtonSlider commonSlider = ViewBindings.findChildViewById(rootView, id);
      if (commonSlider == null) {
        break missingId;
      }

      // Optional included layout
      id = R.id.dialog_progress;
      DialogProgressBinding dialogProgress;
      // The include is found by the id it is given in this layout and then bound as its own
      // layout; if it is absent, the field is set to null instead of aborting.
      View dialogProgress1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogProgress1 != null) {
        dialogProgress = DialogProgressBinding.bind(dialogProgress1);
      } else {
        dialogProgress = null;
      }

      id = R.id.editor;
      LinearLayout editor = ViewBindings.findChildViewById(rootView, id);
      if (editor == null) {
        break missingId;
      }

      id = R.id.editor_color_mix;
      // Found as a plain View so it can be handed to EditorColorMixBinding.bind; the null check
      // comes first, so that bind is never given null.
      View editorColorMix = ViewBindings.findChildViewById(rootView, id);
      if (editorColorMix == null) {
        break missingId;
      }
      EditorColorMixBinding binding_editorColorMix = EditorColorMixBinding.bind(editorColorMix);

      id = R.id.editor_white_balance;
      View editorWhiteBalance = ViewBindings.findChildViewById(rootView, id);
      if (editorWhiteBalance == null) {
        break missingId;
      }
      // The same pattern as the colour-mix include: only a found view is passed to
      // EditorWhiteBalanceBinding.bind.
      EditorWhiteBalanceBinding binding_editorWhiteBalance = EditorWhiteBalanceBinding.bind(editorWhiteBalance);

      id = R.id.effect_recycler_view;
      RecyclerView effectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (effectRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_recycler_view;
      RecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.left_button;
      MaterialButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.proxy;
      // A view of another class under this id fails at the assignment with ClassCastException
      // rather than with the missing-view message.
      SubsamplingScaleImageView proxy = ViewBindings.findChildViewById(rootView, id);
      if (proxy == null) {
        break missingId;
      }

      id = R.id.retouch_crop_frame;
      LinearLayout retouchCropFrame = ViewBindings.findChildViewById(rootView, id);
      if (retouchCropFrame == null) {
        break missingId;
      }

      id = R.id.right_button;
      MaterialButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      // Reached only after every required lookup succeeds; commonEditor and dialogProgress may
      // still be null here, and the root cast fails if the view is not a ConstraintLayout.
      return new FragmentProjectRetouchBinding((ConstraintLayout) rootView, commonEditor,
          commonSlider, dialogProgress, editor, binding_editorColorMix, binding_editorWhiteBalance,
          effectRecyclerView, filterRecyclerView, leftButton, proxy, retouchCropFrame, rightButton);
    }
    // id names the required lookup that failed. For example, if proxy is missing but both buttons
    // exist, left_button is found first, right_button is never reached, and the message names
    // proxy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
