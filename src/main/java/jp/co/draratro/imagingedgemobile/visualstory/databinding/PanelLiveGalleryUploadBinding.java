/*
 * Wraps the panel_live_gallery_upload layout so callers reach its ten required child views through
 * typed final fields instead of repeated lookups. Both inflate overloads end in bind, which finds
 * every view under the given root and hands them all to the private constructor at once. The
 * binding keeps only these references, so it is valid only as long as the view tree it was built
 * from.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * View binding for panel_live_gallery_upload.xml: the views its callers look up, found by id under the root.
 */
public final class PanelLiveGalleryUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final Button eventStatusButton;

  @NonNull
  public final TextView liveDescription;

  @NonNull
  public final TextView liveError;

  @NonNull
  public final ImageButton liveInfo;

  @NonNull
  public final TextView liveSettingsOrShare;

  @NonNull
  public final TextView liveStatus;

  @NonNull
  public final Button liveStatusButton;

  @NonNull
  public final TextView liveUploadSettings;

  @NonNull
  public final TextView uploadStatus;

  /**
   * Reached only from bind, after every lookup has succeeded, so no field of a constructed binding
   * is null.
   */
  private PanelLiveGalleryUploadBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close, @NonNull Button eventStatusButton, @NonNull TextView liveDescription, @NonNull TextView liveError, @NonNull ImageButton liveInfo, @NonNull TextView liveSettingsOrShare, @NonNull TextView liveStatus, @NonNull Button liveStatusButton, @NonNull TextView liveUploadSettings, @NonNull TextView uploadStatus) {
    this.rootView = rootView;
    this.close = close;
    this.eventStatusButton = eventStatusButton;
    this.liveDescription = liveDescription;
    this.liveError = liveError;
    this.liveInfo = liveInfo;
    this.liveSettingsOrShare = liveSettingsOrShare;
    this.liveStatus = liveStatus;
    this.liveStatusButton = liveStatusButton;
    this.liveUploadSettings = liveUploadSettings;
    this.uploadStatus = uploadStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the LinearLayout cast in bind, the view a caller adds to a parent or returns as a
    // fragment's view.
    return rootView;
  }

  @NonNull
  public static PanelLiveGalleryUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view comes back detached and has no parent to build its
    // layout params from.
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent even without attaching lets the inflater build the root's layout params for
   * that parent's type.
   */
  @NonNull
  public static PanelLiveGalleryUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, then added, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.panel_live_gallery_upload, parent, false);
    // Adding the view here rather than passing attachToParent to inflate keeps root pointing at
    // the layout's own root and not at the parent, which bind needs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelLiveGalleryUploadBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the id that was not found.
    missingId: {
      // The lookup order decides which id is reported: if both close and live_error are missing,
      // only close is named.
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.event_status_button;
      Button eventStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (eventStatusButton == null) {
        break missingId;
      }

      id = R.id.live_description;
      TextView liveDescription = ViewBindings.findChildViewById(rootView, id);
      if (liveDescription == null) {
        break missingId;
      }

      id = R.id.live_error;
      TextView liveError = ViewBindings.findChildViewById(rootView, id);
      if (liveError == null) {
        break missingId;
      }

      id = R.id.live_info;
      ImageButton liveInfo = ViewBindings.findChildViewById(rootView, id);
      if (liveInfo == null) {
        break missingId;
      }

      id = R.id.live_settings_or_share;
      TextView liveSettingsOrShare = ViewBindings.findChildViewById(rootView, id);
      if (liveSettingsOrShare == null) {
        break missingId;
      }

      id = R.id.live_status;
      TextView liveStatus = ViewBindings.findChildViewById(rootView, id);
      if (liveStatus == null) {
        break missingId;
      }

      id = R.id.live_status_button;
      Button liveStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusButton == null) {
        break missingId;
      }

      id = R.id.live_upload_settings;
      TextView liveUploadSettings = ViewBindings.findChildViewById(rootView, id);
      if (liveUploadSettings == null) {
        break missingId;
      }

      id = R.id.upload_status;
      TextView uploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (uploadStatus == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if rootView is not a LinearLayout, even when
      // all ten children were found.
      return new PanelLiveGalleryUploadBinding((LinearLayout) rootView, close, eventStatusButton, liveDescription, liveError, liveInfo, liveSettingsOrShare, liveStatus, liveStatusButton, liveUploadSettings, uploadStatus);
    }
    // getResourceName turns the int id into its full name, in the form package:type/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
