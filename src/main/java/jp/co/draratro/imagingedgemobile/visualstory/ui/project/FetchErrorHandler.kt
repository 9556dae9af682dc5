/*
 * Reacts to the end of a content-list fetch. A null throwable means success and shows nothing,
 * while any failure is logged and mapped by its type to at most one dialog. Client errors are
 * split by code, and network and maintenance errors each get their own alert. Any other error that
 * is not a cancellation gets the general error alert. Whatever the outcome, the handler then
 * requests the live gallery status for the shared project again.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.NetworkException

internal class FetchErrorHandler(private val fragment: ProjectGalleryFragment) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        if (e != null) {
            logger.error("Fetch content list failed.", e)
            when (e) {
                is ClientException -> {
                    // Only the not-member and not-shared-group codes open the sharing error
                    // dialog; any other client code falls back to the general error alert.
                    when (e.code) {
                        GroupWorkError.NOT_MEMBER_CODE,
                        GroupWorkError.NOT_SHARED_GROUP_CODE ->
                            ProjectGalleryFragment.SynchroErrorSharingProject()
                                .show(fragment.parentFragmentManager)
                        else -> {
                            AlertDialogFragment(
                                R.string.strid_general_error,
                                "DLGID_13_13"
                            ).show(fragment.parentFragmentManager)
                        }
                    }
                }
                is NetworkException -> {
                    AlertDialogFragment(
                        R.string.strid_dlg_network_not_connect,
                        "DLGID_01_15"
                    ).show(fragment.parentFragmentManager)
                }
                is MaintenanceException -> {
                    AlertDialogFragment(
                        R.string.strid_ieserver_maintenance,
                        "DLGID_13_12"
                    ).show(fragment.parentFragmentManager)
                }
                // A cancellation gets no dialog because the when has no else branch, though it was
                // still logged above.
                !is CancellationException -> {
                    AlertDialogFragment(
                        R.string.strid_general_error,
                        "DLGID_13_13"
                    ).show(fragment.parentFragmentManager)
                }
            }
        }

        // Refresh the live gallery status
        fragment.privateVM.getLiveGalleryStatus(fragment.sharedVM.projectID)
    }
}
