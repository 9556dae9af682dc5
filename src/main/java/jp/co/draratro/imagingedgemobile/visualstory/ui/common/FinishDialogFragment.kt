/*
 * Alert dialog whose positive button, after the base handling, finishes the hosting activity and
 * removes its task.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

/**
 * Common Dialog.
 */
class FinishDialogFragment: AlertDialogFragment {

    constructor() : super()

    constructor(resID: Int, id: String) : super(resID, id)

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        dialog?.dismiss()
        (activity)?.finishAndRemoveTask()
    }
}
