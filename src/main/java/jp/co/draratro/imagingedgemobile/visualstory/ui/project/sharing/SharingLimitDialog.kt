/*
 * Alert dialog for the sharing-project error; its positive button runs the base handling, then
 * pops the back stack to return to the previous destination.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

class SharingLimitDialog :
    AlertDialogFragment(R.string.strid_dlg_cmn_err_sharing_project, "DLGID_11_35") {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        findNavController().popBackStack()
    }
}
