/*
 * Shows a progress dialog while the user info is uploaded, then leaves the user info screen on
 * success or reports a failure. The constructor values travel through the arguments bundle into
 * SaveUserInfoDialogViewModel. onStart tells the view model to upload, and this fragment only
 * reacts to its exception and isFinished LiveData. On success it logs which optional fields are
 * filled, dismisses itself and navigates up. On failure it dismisses itself and leaves an alert
 * behind in its parent fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo

/**
 * Upload user info dialog.
 */
class SaveUserInfoDialogFragment() : ProgressDialog() {

    companion object {
        private const val KEY_USER_INFO = "KEY_USER_INFO"
        private const val KEY_HAS_WATERMARK = "KEY_HAS_WATERMARK"
    }

    private val viewModel: SaveUserInfoDialogViewModel by viewModels()

    /**
     * The values go into arguments rather than fields so they survive the framework recreating the
     * fragment through the empty constructor. UserInfo must be Serializable so it can be read back
     * with getSerializable.
     */
    constructor (userInfo: UserInfo, hasWatermark: Boolean) : this() {
        arguments = bundleOf(
            KEY_USER_INFO to userInfo,
            KEY_HAS_WATERMARK to hasWatermark
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // These are copied into the view model on every view creation, and this must happen before
        // onStart calls start(). The view model outlives recreation, so a repeat only rewrites the
        // same values.
        viewModel.userInfo = requireArguments().getSerializable(KEY_USER_INFO) as UserInfo
        viewModel.hasWatermark = requireArguments().getBoolean(KEY_HAS_WATERMARK)

        viewModel.exception.observe(this) { exception ->
            exception?.let {
                dialog?.dismiss()
                val alertDialogFragment = AlertDialogFragment(
                    R.string.strid_dlg_fail_to_change_project_settings,
                    "DLGID_01_19"
                )
                // The alert goes to the parent's child manager, not this dialog's, so it stays
                // after this dialog is dismissed. When shown by save() in UserInfoFragment, that
                // parent is the edit screen.
                val parentFragmentManager = requireParentFragment().childFragmentManager
                alertDialogFragment.show(parentFragmentManager)
            }
        }

        viewModel.isFinished.observe(this) { isFinished ->
            if (isFinished) {
                // Only whether each URL or hashtag field is non-empty is logged, never the text
                // itself.
                appLogger.write("update_photographer_information") {
                    put("has_website_url", viewModel.userInfo.websiteURL.isNotEmpty())
                    put("has_facebook_url", viewModel.userInfo.facebookURL.isNotEmpty())
                    put("has_instagram_url", viewModel.userInfo.instagramURL.isNotEmpty())
                    put("has_facebook_hashtag", viewModel.userInfo.facebookHashtags.isNotEmpty())
                    put("has_watermark", viewModel.hasWatermark)
                }
                dialog?.dismiss()
                findNavController().navigateUp()
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.start()
    }
}
