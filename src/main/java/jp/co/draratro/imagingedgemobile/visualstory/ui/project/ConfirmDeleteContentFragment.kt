/*
 * Confirmation dialog for deleting one picture. It uses a cancel label for the negative button,
 * and confirming calls deletePicture on the parent fragment before the base positive handling
 * runs.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.os.Bundle
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment

class ConfirmDeleteContentFragment :
    AlertDialogFragment(R.string.strid_delete_delivery_one_image_desc, "DLGID_10_07") {
    lateinit var projectContentFragment: ProjectContentFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws unless this dialog is shown as a child of a ProjectContentFragment.
        projectContentFragment = requireParentFragment() as ProjectContentFragment
    }

    override fun getNegativeLabel(): String {
        return requireContext().getString(R.string.strid_common_cancel)
    }

    override fun onClickPositiveButton() {
        projectContentFragment.deletePicture()
        super.onClickPositiveButton()
    }

    override fun getNegativeLabelId(): String {
        return "strid_common_cancel"
    }
}
