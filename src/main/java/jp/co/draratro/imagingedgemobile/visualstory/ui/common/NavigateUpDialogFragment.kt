/*
 * Alert dialog whose positive button does the base logging and dismissal, then navigates up in the
 * main navigation host. It sets no negative label, unlike the cancelable variant.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import androidx.navigation.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R

/**
 * Common Dialog.
 */
class NavigateUpDialogFragment: AlertDialogFragment {

    constructor() : super()

    constructor(resID: Int, dlgId: String) : super(resID, dlgId)

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        (activity)?.findNavController(R.id.MainHostFragment)?.navigateUp()
    }
}
