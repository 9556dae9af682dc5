/*
 * Shows the no-network alert and, when the user confirms, leaves the current screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

/** Network not connected Exception dialog */
class NetworkNotConnectDialog : AlertDialogFragment(
    R.string.strid_dlg_network_not_connect,
    "DLGID_01_15",
) {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        // Runs after the base class's own positive-button handling, then pops the back stack one
        // destination.
        findNavController().popBackStack()
    }
}
