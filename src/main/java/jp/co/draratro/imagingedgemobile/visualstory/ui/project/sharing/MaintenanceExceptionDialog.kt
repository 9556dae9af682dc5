/*
 * Shows the server-maintenance alert and, when the user confirms, leaves the current screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

/** Maintenance Exception dialog */
class MaintenanceExceptionDialog : AlertDialogFragment(
    R.string.strid_ieserver_maintenance,
    "DLGID_13_12",
) {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        // Runs after the base class's own positive-button handling, then pops the back stack one
        // destination.
        findNavController().popBackStack()
    }
}
