/*
 * Alert dialog with a Cancel button that only closes it. Its positive button closes it and then
 * navigates up in the main navigation host. The class is open for further subclasses.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import androidx.navigation.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R

/**
 * Cancelable Navigate up Dialog.
 */
open class CancelableNavigateUpDialogFragment: AlertDialogFragment {

    constructor() : super()

    constructor(resID: Int, dlgId: String) : super(resID, dlgId)

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        (activity)?.findNavController(R.id.MainHostFragment)?.navigateUp()
    }

    /**
     * Logged as the close_dialog reason when Cancel is pressed.
     */
    override fun getNegativeLabelId(): String = "strid_common_cancel"

    override fun getNegativeLabel(): String = requireContext().getString(R.string.strid_common_cancel)

}
