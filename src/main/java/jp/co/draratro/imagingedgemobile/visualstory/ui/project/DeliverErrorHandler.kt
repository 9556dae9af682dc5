/*
 * Finishes a delivery attempt by closing its progress dialog and then showing at most one alert,
 * chosen by checks run in a fixed order. If no check stops it, the handler opens the sync screen.
 * A maintenance error is checked first. The later checks read the shared view model's unfiltered
 * list and the private view model's limits. They run on the current selection whether or not an
 * error was passed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.contains

internal class DeliverErrorHandler(private val dialog: ProgressDialog, private val fragment: ProjectGalleryFragment)
    : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The dialog is dismissed before any branch, so it never stays open behind an alert or
        // after navigation.
        dialog.dismiss()
        if (e is MaintenanceException) {
            AlertDialogFragment(
                R.string.strid_ieserver_maintenance,
                "DLGID_13_12"
            ).show(fragment.parentFragmentManager)
            return
        }

        val contents = fragment.sharedVM.unfilteredList.value
        // A null list counts as zero selected and leads to the not-selected alert. For example,
        // three items with one SelectedTag count as 1, so this check passes.
        val selectedCount =
            contents?.count { it.tags.contains(SelectedTag) } ?: 0
        if (selectedCount < 1) {
            AlertDialogFragment(
                R.string.strid_dlg_not_select_delivery_images,
                "DLGID_08_06"
            ).show(fragment.parentFragmentManager)
            return
        }

        // Each check returns after its alert, so only the first failing check is reported.
        if (!fragment.privateVM.canDeliverSelectedContents()) {
            AlertDialogFragment(
                R.string.strid_dlg_cannot_deliver_due_to_num_of_deliver_over,
                "DLGID_08_03"
            ).show(fragment.parentFragmentManager)
            return
        }

        if (!fragment.privateVM.canDeliverSelectedVideo()) {
            AlertDialogFragment(
                R.string.strid_dlg_cannot_deliver_due_to_num_of_deliver_movies_over,
                "DLGID_08_09"
            ).show(fragment.parentFragmentManager)
            return
        }

        // When the fetch succeeded (null) or no check explains its error, no dialog appears and the
        // sync screen opens.
        fragment.findNavController().navigate(R.id.show_project_sync)
    }
}
