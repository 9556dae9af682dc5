/*
 * Alert dialog whose message is a string resource and which writes show_dialog and close_dialog
 * events to appLogger under a dialog id. Both values are kept in the fragment arguments, so a
 * fragment recreated through the no-arg constructor still has them. onCreateView copies them into
 * fields before the base class calls getMessage.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import kotlin.properties.Delegates

open class AlertDialogFragment: AbstractAlertDialogFragment {

    /**
     * Delegates.notNull throws if these are read before onCreateView assigns them, so getMessage
     * and the click handlers rely on that order.
     */
    private var messageID by Delegates.notNull<Int>()
    private var dlgID by Delegates.notNull<String>()

    constructor() : super()

    constructor(messageID: Int, id: String) : this() {
        arguments = bundleOf(KEY_MESSAGE to messageID, KEY_DLG_ID to id)
    }

    override fun getMessage(): String = getString(messageID)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        messageID = requireArguments().getInt(KEY_MESSAGE)
        // A missing id becomes empty, which still logs show_dialog but suppresses both
        // close_dialog entries below.
        dlgID = requireArguments().getString(KEY_DLG_ID).orEmpty()

        appLogger.write("show_dialog") {
            put("dialog_id", dlgID)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        if (dlgID.isNotEmpty()) {
            appLogger.write("close_dialog") {
                put("dialog_id", dlgID)
                put("reason", getPositiveLabelId())
            }
        }
    }

    override fun onClickNegativeButton() {
        super.onClickNegativeButton()
        if (dlgID.isNotEmpty()) {
            appLogger.write("close_dialog") {
                put("dialog_id", dlgID)
                // Unless a subclass overrides the negative label id, the reason is logged as an
                // empty string.
                put("reason", getNegativeLabelId() ?: "")
            }
        }
    }

    companion object {
        private const val KEY_MESSAGE = "KEY_MESSAGE"
        private const val KEY_DLG_ID = "DLG_ID"
    }
}
