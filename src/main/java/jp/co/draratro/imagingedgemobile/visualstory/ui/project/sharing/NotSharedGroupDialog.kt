/*
 * Shows an alert that the project is not shared. On confirm it navigates to the main navigation
 * graph, not just back one screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

/** Project not shared dialog */
class NotSharedGroupDialog : AlertDialogFragment(
    R.string.strid_dlg_err_cannot_execute_for_project_unshared,
    "DLGID_13_30",
) {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        // Navigating to a graph ID opens that graph's start destination.
        findNavController().navigate(
            R.id.navgraph_main
        )
    }
}
