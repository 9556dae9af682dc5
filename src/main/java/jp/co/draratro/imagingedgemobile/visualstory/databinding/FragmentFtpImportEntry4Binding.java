/*
 * View binding for the fragment_ftp_import_entry_4 layout, with no data binding or view model.
 * Inflating goes through bind, which finds the scroll view and the finish button by ID. It builds
 * the binding only when both are present, and otherwise throws a NullPointerException naming the
 * missing ID.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFtpImportEntry4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView scrollView4;

  @NonNull
  public final Button settingFinishButton;

  private FragmentFtpImportEntry4Binding(@NonNull LinearLayout rootView,
      @NonNull ScrollView scrollView4, @NonNull Button settingFinishButton) {
    this.rootView = rootView;
    this.scrollView4 = scrollView4;
    this.settingFinishButton = settingFinishButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportEntry4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportEntry4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation; when attachToParent is true it is added to
    // the parent afterwards, so a null parent then fails there.
    View root = inflater.inflate(R.layout.fragment_ftp_import_entry_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportEntry4Binding bind(@NonNull View rootView) {
    int id;
    // The scroll view is checked first, so if both views are absent the error names scrollView4.
    missingId: {
      id = R.id.scrollView4;
      ScrollView scrollView4 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView4 == null) {
        break missingId;
      }

      id = R.id.setting_finish_button;
      Button settingFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (settingFinishButton == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout.
      return new FragmentFtpImportEntry4Binding((LinearLayout) rootView, scrollView4,
          settingFinishButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
