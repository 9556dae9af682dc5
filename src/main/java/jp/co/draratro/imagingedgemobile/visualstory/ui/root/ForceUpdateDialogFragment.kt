/*
 * Shows a fixed-message alert whose positive button dismisses it, opens a given URI with a view
 * intent and finishes the host activity. The URI passes through the fragment arguments and is read
 * back in onCreateView, so the click handler depends on the view having been created first.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import java.net.URI
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

internal class ForceUpdateDialogFragment() : AlertDialogFragment(
    R.string.strid_force_update_new_version, "DLGID_14_02"
) {
    companion object {
        private const val KEY_URL = "KEY_URL"
    }

    private lateinit var url: URI

    /**
     * Arguments survive fragment recreation, which goes through the no-argument constructor, so
     * the URI is kept there and not only in a field.
     */
    constructor(url: URI) : this() {
        requireArguments().putAll(
            bundleOf(
                KEY_URL to url,
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        url = requireArguments()[KEY_URL] as URI
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        requireActivity().startActivity(
            Intent(Intent.ACTION_VIEW).setData(url.toUri())
        )
        activity?.finish()
    }
}
