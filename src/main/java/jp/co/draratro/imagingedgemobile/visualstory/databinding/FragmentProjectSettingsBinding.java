/*
 * Binds the project settings screen layout to typed view references and a
 * ProjectSettingsViewModel. The static inflate overloads create the view tree from
 * R.layout.fragment_project_settings, and the bind overloads attach to a view tree that already
 * exists; both paths go through ViewDataBinding. Either path yields an instance whose final fields
 * point at views in that tree. A caller then hands over the view model through setViewModel, and
 * getViewModel reads back the stored reference. The view model is the only mutable state the class
 * holds itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import jp.co.draratro.imagingedgemobile.visualstory.R;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.DatePickerView;
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsViewModel;

/**
 * Declared abstract so that a concrete subclass supplies setViewModel and the expression wiring,
 * while this type fixes the public view fields and the factory methods that callers use.
 */
public abstract class FragmentProjectSettingsBinding extends ViewDataBinding {
  /**
   * Every view field in this class is final and is assigned exactly once in the constructor, so a
   * reference stays valid for the binding's lifetime and cannot be swapped for another view later.
   */
  @NonNull
  public final TextView autoRetouch;

  @NonNull
  public final ConstraintLayout autoRetouchArea;

  @NonNull
  public final TextView autoRetouchStatus;

  @NonNull
  public final TextView autoRetouchTv;

  @NonNull
  public final Button btnDeleteImages;

  @NonNull
  public final Button btnDeleteProject;

  @NonNull
  public final ImageView btnPasswordShownToggle;

  @NonNull
  public final ConstraintLayout detailsSettingArea;

  @NonNull
  public final TextView detailsSettingTv;

  /**
   * Nine separate divider fields are kept even though they all share the plain View type, because
   * each one maps to its own element in the layout and can be shown, hidden or restyled on its
   * own.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View divider6;

  @NonNull
  public final View divider7;

  @NonNull
  public final View divider8;

  @NonNull
  public final View divider9;

  /**
   * The gallery password is edited in a plain EditText, while btnPasswordShownToggle is a separate
   * ImageView, so any switching of password visibility has to be done by code acting on both
   * fields.
   */
  @NonNull
  public final EditText editGalleryPassword;

  @NonNull
  public final TextView editProjectTv;

  @NonNull
  public final TextView eventDateTv;

  @NonNull
  public final ConstraintLayout galleryPasswordArea;

  @NonNull
  public final TextView howInfoUsed;

  @NonNull
  public final TextView howLiveGallery;

  @NonNull
  public final TextView imageCountTv;

  @NonNull
  public final LinearLayout importDestinationArea;

  @NonNull
  public final TextView importSettings;

  @NonNull
  public final ConstraintLayout importSettingsArea;

  @NonNull
  public final TextView importSettingsDescTv;

  @NonNull
  public final TextView importSettingsTv;

  @NonNull
  public final FrameLayout liveGalleryArea;

  @NonNull
  public final TextView liveGalleryRemainingCount;

  @NonNull
  public final LinearLayout liveGalleryRemainingCountContainer;

  @NonNull
  public final TextView liveGalleryStatus;

  @NonNull
  public final TextView liveGalleryStatusTv;

  @NonNull
  public final ConstraintLayout liveGalleryStatusView;

  @NonNull
  public final TextView liveGallerySwitchTv;

  @NonNull
  public final ConstraintLayout liveGallerySwitchView;

  @NonNull
  public final ConstraintLayout onlineGalleryArea;

  @NonNull
  public final TextView openStoryGallery;

  @NonNull
  public final TextView passwordTv;

  @NonNull
  public final TextView passwordTv2;

  @NonNull
  public final EditText projectDisplayName;

  @NonNull
  public final LinearLayout projectEditSection;

  /**
   * DatePickerView is the app's own view type, declared in the project UI package, unlike the
   * platform and Material widgets used by the other fields.
   */
  @NonNull
  public final DatePickerView projectOpeningDate;

  @NonNull
  public final ScrollView projectSettingsContainer;

  @NonNull
  public final ProgressBar projectSettingsProgress;

  @NonNull
  public final EditText projectSubtitle;

  @NonNull
  public final TextView projectSubtitleTv;

  @NonNull
  public final TextView projectTitleTv;

  @NonNull
  public final TextView shareProject;

  @NonNull
  public final ConstraintLayout shareProjectArea;

  @NonNull
  public final TextView shareProjectSetting;

  @NonNull
  public final ConstraintLayout sharingSettingsArea;

  @NonNull
  public final TextView storageUsedTv;

  @NonNull
  public final TextView storyGalleryText;

  @NonNull
  public final TextView storyGalleryTv;

  @NonNull
  public final SwitchMaterial switchImportDestination;

  @NonNull
  public final SwitchMaterial switchPrepareLivegallery;

  @NonNull
  public final SwitchMaterial switchRetouch;

  @NonNull
  public final SwitchMaterial switchShareProject;

  @NonNull
  public final SwitchMaterial switchWatermark;

  @NonNull
  public final TextView textImageCount;

  @NonNull
  public final TextView textStorageUsed;

  @NonNull
  public final TextView textVideoCount;

  @NonNull
  public final TextView titleShareProject;

  @NonNull
  public final ConstraintLayout usageDataArea;

  @NonNull
  public final TextView videoCountTv;

  @NonNull
  public final ConstraintLayout watermarkArea;

  @NonNull
  public final TextView watermarkTv;

  @Bindable
  protected ProjectSettingsViewModel mViewModel;

  /**
   * Receives every view already resolved from the layout, in a fixed positional order; because so
   * many parameters share the type TextView or View, passing two of them in swapped order still
   * compiles and silently binds the wrong view.
   */
  protected FragmentProjectSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView autoRetouch, ConstraintLayout autoRetouchArea, TextView autoRetouchStatus,
      TextView autoRetouchTv, Button btnDeleteImages, Button btnDeleteProject,
      ImageView btnPasswordShownToggle, ConstraintLayout detailsSettingArea,
      TextView detailsSettingTv, View divider1, View divider2, View divider3, View divider4,
      View divider5, View divider6, View divider7, View divider8, View divider9,
      EditText editGalleryPassword, TextView editProjectTv, TextView eventDateTv,
      ConstraintLayout galleryPasswordArea, TextView howInfoUsed, TextView howLiveGallery,
      TextView imageCountTv, LinearLayout importDestinationArea, TextView importSettings,
      ConstraintLayout importSettingsArea, TextView importSettingsDescTv,
      TextView importSettingsTv, FrameLayout liveGalleryArea,
      TextView liveGalleryRemainingCount, LinearLayout liveGalleryRemainingCountContainer,
      TextView liveGalleryStatus, TextView liveGalleryStatusTv,
      ConstraintLayout liveGalleryStatusView, TextView liveGallerySwitchTv,
      ConstraintLayout liveGallerySwitchView, ConstraintLayout onlineGalleryArea,
      TextView openStoryGallery, TextView passwordTv, TextView passwordTv2,
      EditText projectDisplayName, LinearLayout projectEditSection,
      DatePickerView projectOpeningDate, ScrollView projectSettingsContainer,
      ProgressBar projectSettingsProgress, EditText projectSubtitle,
      TextView projectSubtitleTv, TextView projectTitleTv, TextView shareProject,
      ConstraintLayout shareProjectArea, TextView shareProjectSetting,
      ConstraintLayout sharingSettingsArea, TextView storageUsedTv, TextView storyGalleryText,
      TextView storyGalleryTv, SwitchMaterial switchImportDestination,
      SwitchMaterial switchPrepareLivegallery, SwitchMaterial switchRetouch,
      SwitchMaterial switchShareProject, SwitchMaterial switchWatermark,
      TextView textImageCount, TextView textStorageUsed, TextView textVideoCount,
      TextView titleShareProject, ConstraintLayout usageDataArea, TextView videoCountTv,
      ConstraintLayout watermarkArea, TextView watermarkTv) {
    // The superclass receives the binding component, the root view and _localFieldCount, which is
    // the number of observable local fields it must track; it has to run before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRetouch = autoRetouch;
    this.autoRetouchArea = autoRetouchArea;
    this.autoRetouchStatus = autoRetouchStatus;
    this.autoRetouchTv = autoRetouchTv;
    this.btnDeleteImages = btnDeleteImages;
    this.btnDeleteProject = btnDeleteProject;
    this.btnPasswordShownToggle = btnPasswordShownToggle;
    this.detailsSettingArea = detailsSettingArea;
    this.detailsSettingTv = detailsSettingTv;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.divider6 = divider6;
    this.divider7 = divider7;
    this.divider8 = divider8;
    this.divider9 = divider9;
    this.editGalleryPassword = editGalleryPassword;
    this.editProjectTv = editProjectTv;
    this.eventDateTv = eventDateTv;
    this.galleryPasswordArea = galleryPasswordArea;
    this.howInfoUsed = howInfoUsed;
    this.howLiveGallery = howLiveGallery;
    this.imageCountTv = imageCountTv;
    this.importDestinationArea = importDestinationArea;
    this.importSettings = importSettings;
    this.importSettingsArea = importSettingsArea;
    this.importSettingsDescTv = importSettingsDescTv;
    this.importSettingsTv = importSettingsTv;
    this.liveGalleryArea = liveGalleryArea;
    this.liveGalleryRemainingCount = liveGalleryRemainingCount;
    this.liveGalleryRemainingCountContainer = liveGalleryRemainingCountContainer;
    this.liveGalleryStatus = liveGalleryStatus;
    this.liveGalleryStatusTv = liveGalleryStatusTv;
    this.liveGalleryStatusView = liveGalleryStatusView;
    this.liveGallerySwitchTv = liveGallerySwitchTv;
    this.liveGallerySwitchView = liveGallerySwitchView;
    this.onlineGalleryArea = onlineGalleryArea;
    this.openStoryGallery = openStoryGallery;
    this.passwordTv = passwordTv;
    this.passwordTv2 = passwordTv2;
    this.projectDisplayName = projectDisplayName;
    this.projectEditSection = projectEditSection;
    this.projectOpeningDate = projectOpeningDate;
    this.projectSettingsContainer = projectSettingsContainer;
    this.projectSettingsProgress = projectSettingsProgress;
    this.projectSubtitle = projectSubtitle;
    this.projectSubtitleTv = projectSubtitleTv;
    this.projectTitleTv = projectTitleTv;
    this.shareProject = shareProject;
    this.shareProjectArea = shareProjectArea;
    this.shareProjectSetting = shareProjectSetting;
    this.sharingSettingsArea = sharingSettingsArea;
    this.storageUsedTv = storageUsedTv;
    this.storyGalleryText = storyGalleryText;
    this.storyGalleryTv = storyGalleryTv;
    this.switchImportDestination = switchImportDestination;
    this.switchPrepareLivegallery = switchPrepareLivegallery;
    this.switchRetouch = switchRetouch;
    this.switchShareProject = switchShareProject;
    this.switchWatermark = switchWatermark;
    this.textImageCount = textImageCount;
    this.textStorageUsed = textStorageUsed;
    this.textVideoCount = textVideoCount;
    this.titleShareProject = titleShareProject;
    this.usageDataArea = usageDataArea;
    this.videoCountTv = videoCountTv;
    this.watermarkArea = watermarkArea;
    this.watermarkTv = watermarkTv;
  }

  public abstract void setViewModel(@Nullable ProjectSettingsViewModel viewModel);

  /**
   * Returns whatever setViewModel last stored, or null before the first call, so callers must
   * check for null.
   */
  @Nullable
  public ProjectSettingsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Delegates to the component-taking overload using DataBindingUtil.getDefaultComponent(), which
   * may be null when no default component has been registered.
   */
  @NonNull
  public static FragmentProjectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated because it takes an explicit binding component; the non-deprecated overloads pass
   * the default component instead.
   */
  @NonNull
  @Deprecated
  public static FragmentProjectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id against root; when root is non-null and
    // attachToRoot is false, root only supplies layout parameters and the caller must still add
    // the view to it.
    return ViewDataBinding.<FragmentProjectSettingsBinding>inflateInternal(inflater, R.layout.fragment_project_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is detached and its layout parameters are
   * not resolved against any container until the caller adds it to one.
   */
  @NonNull
  public static FragmentProjectSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProjectSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is passed as null and attachToRoot as false, so the new tree is neither attached
    // nor sized against a container at this point.
    return ViewDataBinding.<FragmentProjectSettingsBinding>inflateInternal(inflater, R.layout.fragment_project_settings, null, false, component);
  }

  /**
   * Use this path when the layout has already been inflated elsewhere, for example by a fragment
   * or an inflater call; it uses the default binding component.
   */
  @NonNull
  public static FragmentProjectSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated for the same reason as the component-taking inflate overloads, since the caller
   * supplies the binding component directly.
   */
  @Deprecated
  public static FragmentProjectSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the fixed layout id so that ViewDataBinding can match the view against
    // fragment_project_settings; the result is cast to this type without any further check.
    return (FragmentProjectSettingsBinding)bind(component, view, R.layout.fragment_project_settings);
  }
}
