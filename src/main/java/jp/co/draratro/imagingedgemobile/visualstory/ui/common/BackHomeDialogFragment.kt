/*
 * Alert dialog whose positive button first does the base logging and dismissal, then pops the main
 * navigation host's back stack to the home destination, keeping home itself on the stack.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import androidx.navigation.findNavController
import jp.co.draratro.imagingedgemobile.visualstory.R

/**
 * Common Dialog.
 */
class BackHomeDialogFragment: AlertDialogFragment {

    constructor() : super()

    constructor(resID: Int, dlgId: String) : super(resID, dlgId)

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        (activity)?.findNavController(R.id.MainHostFragment)
            ?.popBackStack(R.id.nav_home, false)
    }
}
