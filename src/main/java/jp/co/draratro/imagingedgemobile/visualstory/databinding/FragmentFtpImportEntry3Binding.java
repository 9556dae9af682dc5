/*
 * View binding for the fragment_ftp_import_entry_3 layout, with no data binding or view model.
 * Both inflate overloads inflate the layout and then pass the root to bind, which looks up four
 * required child views by ID. If all four are found, it stores them in final fields. Otherwise it
 * throws a NullPointerException naming the first ID it could not find.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentFtpImportEntry3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView openGuide;

  @NonNull
  public final ScrollView scrollView3;

  @NonNull
  public final Button settingFinishButton;

  private FragmentFtpImportEntry3Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout4, @NonNull TextView openGuide,
      @NonNull ScrollView scrollView3, @NonNull Button settingFinishButton) {
    this.rootView = rootView;
    this.linearLayout4 = linearLayout4;
    this.openGuide = openGuide;
    this.scrollView3 = scrollView3;
    this.settingFinishButton = settingFinishButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFtpImportEntry3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFtpImportEntry3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always gets the layout's own root rather than the
    // parent; when attaching is requested, the root is added by hand, and a null parent then fails
    // at addView.
    View root = inflater.inflate(R.layout.fragment_ftp_import_entry_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFtpImportEntry3Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before the null check, so breaking out of the labeled block leaves
    // the missing view's ID for the error message.
    missingId: {
      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.open_guide;
      TextView openGuide = ViewBindings.findChildViewById(rootView, id);
      if (openGuide == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      id = R.id.setting_finish_button;
      Button settingFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (settingFinishButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentFtpImportEntry3Binding((LinearLayout) rootView, linearLayout4, openGuide,
          scrollView3, settingFinishButton);
    }
    // getResourceName returns the full package:type/entry name used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
