/*
 * Binds the fragment_scan_camera layout without data binding. inflate creates the view tree, and
 * bind looks up the four required child views by id, returning a holder with final references or
 * failing on the first missing id. The root must be a LinearLayout, since bind casts it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.draratro.imagingedgemobile.visualstory.R;

/**
 * Fragment画面のレイアウトバインドクラス
 */
public final class FragmentScanCameraBinding implements ViewBinding {

    // Root View
    @NonNull
    private final LinearLayout rootView;

    /** Button */
    @NonNull
    public final Button connectNewCamera;

    /** 未接続状態用のView */
    @NonNull
    public final LinearLayout notPairedView;

    /** 接続済状態用のView */
    @NonNull
    public final LinearLayout pairedView;

    /** 接続状態のリスト表示を行うRecyclerView*/
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * コンストラクタ
     * @param rootView Root View
     * @param connectNewCamera 新しいカメラを接続するButton
     * @param notPairedView 未接続状態用のView
     * @param pairedView 接続済状態用のView
     * @param recyclerView 接続状態のリスト表示を行うRecyclerView
     */
    private FragmentScanCameraBinding(@NonNull LinearLayout rootView,
                            @NonNull Button connectNewCamera,
                            @NonNull LinearLayout notPairedView,
                            @NonNull LinearLayout pairedView,
                            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.connectNewCamera = connectNewCamera;
        this.notPairedView = notPairedView;
        this.pairedView = pairedView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * @param inflater LayoutInflater
     * @return for inflate
     */
    @NonNull
    public static FragmentScanCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    /**
     * @param inflater LayoutInflater
     * @param parent parent ViewGroup
     * @param attachToParent attach to parent View
     * @return for inflate
     */
    @NonNull
    public static FragmentScanCameraBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Passes parent so the root's layout params are generated for that container, but never
        // attaches here; attaching is done explicitly below, so the returned view is the layout
        // root and not the parent.
        View root = inflater.inflate(R.layout.fragment_scan_camera, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * @param rootView Instance View
     * @return for bind
     */
    @NonNull
    public static FragmentScanCameraBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it names the view that was not
        // found.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and falling through to
        // the exception. Lookups run in the order shown, so only the first missing id is reported.
        missingId: {
            id = R.id.connect_new_camera;
            Button connectNewCamera = ViewBindings.findChildViewById(rootView, id);
            if (connectNewCamera == null) {
                break missingId;
            }

            id = R.id.not_paired_view;
            LinearLayout notPairedView = ViewBindings.findChildViewById(rootView, id);
            if (notPairedView == null) {
                break missingId;
            }

            id = R.id.paired_view;
            LinearLayout pairedView = ViewBindings.findChildViewById(rootView, id);
            if (pairedView == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all four views were found; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentScanCameraBinding((LinearLayout) rootView, connectNewCamera, notPairedView,
                    pairedView, recyclerView);
        }
        // Converts the numeric id into its resource name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
