/*
 * Alert dialog whose positive button dismisses it and takes the user back to the project gallery
 * screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import androidx.navigation.fragment.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

class USBDetachedDialog : AlertDialogFragment(R.string.strid_dlg_err_remove_msc_device, "DLGID_23_05") {
    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        // popBackStack with false removes everything above the gallery but keeps the gallery
        // itself.
        dialog?.dismiss()
        // Return to the project gallery
        findNavController().popBackStack(R.id.nav_project_gallery, false)
    }
}
