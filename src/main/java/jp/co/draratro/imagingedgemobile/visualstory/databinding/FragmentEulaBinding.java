/*
 * Wraps the EULA layout, whose root ScrollView doubles as the eulaScrollView field. bind only
 * needs to find the eula_view text, and throws a NullPointerException naming that ID when it is
 * absent.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

public final class FragmentEulaBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView eulaScrollView;

  @NonNull
  public final TextView eulaView;

  private FragmentEulaBinding(@NonNull ScrollView rootView, @NonNull ScrollView eulaScrollView,
      @NonNull TextView eulaView) {
    this.rootView = rootView;
    this.eulaScrollView = eulaScrollView;
    this.eulaView = eulaView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind receives the layout root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEulaBinding bind(@NonNull View rootView) {
    // The root itself is the scroll view, so it is cast rather than looked up. A root of another
    // type throws ClassCastException here, before any lookup.
    ScrollView eulaScrollView = (ScrollView) rootView;

    int id;
    missingId: {
      id = R.id.eula_view;
      TextView eulaView = ViewBindings.findChildViewById(rootView, id);
      if (eulaView == null) {
        break missingId;
      }

      return new FragmentEulaBinding((ScrollView) rootView, eulaScrollView, eulaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
