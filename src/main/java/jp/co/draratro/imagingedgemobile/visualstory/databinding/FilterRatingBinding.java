/*
 * Binds the views of the filter_rating layout to typed final fields: a reset button plus six
 * rating buttons, from none to five. inflate inflates the layout, attaches it to the parent only
 * when asked, and then calls bind on the root. bind fetches each button by id, one after another,
 * and constructs the binding only if all seven are present. When one is absent it throws a
 * NullPointerException with the resource name of the first missing id. bind casts the root to
 * LinearLayout.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * データバインディングクラス：filter_rating.xml
 */
public final class FilterRatingBinding implements ViewBinding {

    /**
     * Backing field for getRoot; holds the view given to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnFilterReset;

    @NonNull
    public final MaterialButton btnRatingFive;

    @NonNull
    public final MaterialButton btnRatingFour;

    @NonNull
    public final MaterialButton btnRatingNone;

    @NonNull
    public final MaterialButton btnRatingOne;

    @NonNull
    public final MaterialButton btnRatingThree;

    @NonNull
    public final MaterialButton btnRatingTwo;

    /**
     * Only bind constructs instances, so every field is non-null once an object exists.
     */
    private FilterRatingBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnFilterReset, @NonNull MaterialButton btnRatingFive, @NonNull MaterialButton btnRatingFour, @NonNull MaterialButton btnRatingNone, @NonNull MaterialButton btnRatingOne, @NonNull MaterialButton btnRatingThree, @NonNull MaterialButton btnRatingTwo) {
        this.rootView = rootView;
        this.btnFilterReset = btnFilterReset;
        this.btnRatingFive = btnRatingFive;
        this.btnRatingFour = btnRatingFour;
        this.btnRatingNone = btnRatingNone;
        this.btnRatingOne = btnRatingOne;
        this.btnRatingThree = btnRatingThree;
        this.btnRatingTwo = btnRatingTwo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterRatingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach set to false, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; attaching happens in the next step so it is under the
        // caller's control.
        View root = inflater.inflate(R.layout.filter_rating, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it without a
        // check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterRatingBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Breaking out of this block lands on the error path; the block itself always ends in a
        // return when every view is found.
        missingId:
        {
            // Lookup order is reset, five, four, none, one, three, two, and the first null in that
            // order decides which id is reported.
            id = R.id.btn_filter_reset;
            MaterialButton btnFilterReset = ViewBindings.findChildViewById(rootView, id);
            if (btnFilterReset == null) {
                break missingId;
            }

            id = R.id.btn_rating_five;
            MaterialButton btnRatingFive = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingFive == null) {
                break missingId;
            }

            id = R.id.btn_rating_four;
            MaterialButton btnRatingFour = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingFour == null) {
                break missingId;
            }

            id = R.id.btn_rating_none;
            MaterialButton btnRatingNone = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingNone == null) {
                break missingId;
            }

            id = R.id.btn_rating_one;
            MaterialButton btnRatingOne = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingOne == null) {
                break missingId;
            }

            id = R.id.btn_rating_three;
            MaterialButton btnRatingThree = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingThree == null) {
                break missingId;
            }

            id = R.id.btn_rating_two;
            MaterialButton btnRatingTwo = ViewBindings.findChildViewById(rootView, id);
            if (btnRatingTwo == null) {
                break missingId;
            }

            // All seven buttons were found; a root that is not a LinearLayout throws
            // ClassCastException at this cast.
            return new FilterRatingBinding((LinearLayout) rootView, btnFilterReset, btnRatingFive,
                    btnRatingFour, btnRatingNone, btnRatingOne, btnRatingThree, btnRatingTwo);
        }
        // Converts the failing id to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
