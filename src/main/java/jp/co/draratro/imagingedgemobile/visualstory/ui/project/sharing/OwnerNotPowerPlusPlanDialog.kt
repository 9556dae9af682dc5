/*
 * Alert dialog for the cannot-share-project error; its positive button runs the base handling,
 * then navigates to the main navigation graph instead of simply closing.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

class OwnerNotPowerPlusPlanDialog :
    AlertDialogFragment(R.string.strid_dlg_err_cannot_share_project, "DLGID_13_28") {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        findNavController().navigate(R.id.navgraph_main)
    }
}
