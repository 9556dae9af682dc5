/*
 * Shows an update prompt with a deadline: the message is the grace-period text, a blank line, then
 * the limit formatted in the device's default zone. Its buttons are the reverse of
 * ForceUpdateDialogFragment: positive means later and negative means update now. Later records in
 * the activity-scoped RootViewModel that the prompt was shown and navigates to the root graph,
 * while now opens the stored URI and finishes the activity. Limit and URI pass through fragment
 * arguments and are restored in onCreateView just before the base class builds the view.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import java.net.URI
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.toLocalizedString
import jp.co.draratro.imagingedgemobile.visualstory.toUri
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

internal class ForceUpdateWithLimitDialogFragment() : AlertDialogFragment(
    R.string.strid_force_update_new_version_grace_period, "DLGID_14_03"
) {
    companion object {
        private const val KEY_LIMIT = "KEY_LIMIT"
        private const val KEY_URL = "KEY_URL"
    }

    private lateinit var limit: Instant
    private lateinit var url: URI

    constructor(limit: Instant, url: URI) : this() {
        requireArguments().putAll(
            bundleOf(
                KEY_LIMIT to limit,
                KEY_URL to url,
            )
        )
    }

    /**
     * Scoped to the hosting activity, so the flag set on it outlives this dialog.
     */
    private val viewModel by activityViewModels<RootViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        limit = requireArguments()[KEY_LIMIT] as Instant
        url = requireArguments()[KEY_URL] as URI
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getPositiveLabel(): String = requireContext().getString(R.string.strid_force_update_later)
    override fun getMessage(): String {
        val message = getString(R.string.strid_force_update_new_version_grace_period)
        // Converts the instant to local wall-clock time; for example, an instant at 00:00 UTC
        // shows as 09:00 in a UTC+9 zone.
        val time = LocalDateTime.ofInstant(limit, ZoneOffset.systemDefault()).toLocalizedString(requireContext())
        return "$message\n\n$time"
    }

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        viewModel.isForceUpdateDialogAlreadyShown = true
        findNavController().navigate(R.id.action_global_navgraph_root)
    }

    override fun getNegativeLabel(): String = requireContext().getString(R.string.strid_force_update_now)
    override fun onClickNegativeButton() {
        super.onClickNegativeButton()
        dialog?.dismiss()
        requireActivity().startActivity(
            Intent(Intent.ACTION_VIEW).setData(url.toUri())
        )
        activity?.finish()
    }

    /**
     * Returns the resource name of the label that getNegativeLabel loads; getPositiveLabelId does
     * the same for the later label.
     */
    override fun getNegativeLabelId(): String = "strid_force_update_now"

    override fun getPositiveLabelId(): String = "strid_force_update_later"
}
