/*
 * Shows a progress dialog while the view model signs out, then acts on the result once its
 * finished flag turns true. On success it deletes the signed-out user's import cache folder, stops
 * the import service, clears the stored user ID and email, and navigates to the root graph. On
 * failure it shows an error alert instead. The observer is registered in onCreateView, and the
 * sign-out itself is triggered from onStart.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.ImportFromStorageService
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage

/**
 * Class that shows the Sign Out dialog.
 * After sign out process is completed,
 * the import cache folder of the signed-out user is deleted,
 * the import service is stopped and the screen is transitioned to the root navigation graph.
 */
class SignOutDialogFragment : ProgressDialog() {
    private val viewModel: SignOutDialogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The observer is tied to this fragment's lifecycle and ignores the initial false value,
        // acting only after the view model reports completion.
        viewModel.isFinished.observe(this) {
            if (it) {
                if (viewModel.isSignOutSuccess) {
                    val intent = Intent(activity, ImportFromStorageService::class.java)
                    // The path is built from the user ID, so it must be deleted before the ID is
                    // cleared below. For example, user "u1" deletes cacheDir/u1/import.
                    File(
                        context?.cacheDir,
                        "${userInfoStorage.userID?.value}/import"
                    ).deleteRecursively()
                    activity?.stopService(intent)
                    userInfoStorage.userID = null
                    userInfoStorage.email = null
                    dialog?.dismiss()
                    // Dismissing before navigating ensures the progress dialog is not left showing
                    // over the root graph.
                    findNavController().navigate(R.id.action_global_navgraph_root)
                } else {
                    dialog?.dismiss()
                    AlertDialogFragment(
                        R.string.strid_failed_to_signout,
                        "DLGID_02_02"
                    ).show(parentFragmentManager)
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // start() returns early after the first call, so later onStart calls do not sign out
        // again.
        viewModel.start()
    }
}
