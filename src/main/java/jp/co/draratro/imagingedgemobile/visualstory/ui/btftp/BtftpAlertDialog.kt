/*
 * Shows a simple alert dialog whose message is either a string resource or a literal string, and
 * records show and close events through appLogger. The secondary constructor packs the message and
 * dialog id into the fragment arguments, and onCreateView unpacks them into fields that getMessage
 * and the button handlers then read. Showing a second dialog under a tag already in use is
 * suppressed.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AbstractAlertDialogFragment

private const val KEY_MESSAGE_ID = "KEY_MESSAGE_ID"
private const val KEY_MESSAGE_STR = "KEY_MESSAGE_STR"
private const val KEY_DLG_ID = "DLG_ID"

open class BtftpAlertDialog() : AbstractAlertDialogFragment() {

    private var messageID: Int = 0
    private var messageStr: String? = null
    private var dlgID: String = ""

    override fun getMessage(): String {
        // A resource id of 0 means no resource was given, so the literal string is used, falling
        // back to an empty string.
        return if (messageID != 0) {
            getString(messageID)
        } else {
            messageStr ?: ""
        }
    }

    /**
     * Values go through arguments rather than fields so they survive the fragment being recreated
     * through the no-argument constructor; a null messageID reads back as 0 from Bundle.getInt.
     */
    constructor(messageID: Int?, messageStr: String?, dlgID: String?) : this() {
        arguments = bundleOf(
            KEY_MESSAGE_ID to messageID,
            KEY_MESSAGE_STR to messageStr,
            KEY_DLG_ID to dlgID
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        requireArguments().let {
            messageID = it.getInt(KEY_MESSAGE_ID)
            messageStr = it.getString(KEY_MESSAGE_STR)
            dlgID = it.getString(KEY_DLG_ID) ?: ""
        }
        appLogger.write("show_dialog") {
            put("dialog_id", dlgID)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Skips showing when a fragment with this tag is already attached, so repeated calls do
        // not stack dialogs.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag)
        }
    }

    override fun onClickPositiveButton() {
        super.onClickPositiveButton()
        // Close events are logged only for dialogs with an id, while show_dialog is logged even
        // when the id is empty.
        if (dlgID.isNotEmpty()) {
            appLogger.write("close_dialog") {
                put("dialog_id", dlgID)
                put("reason", getPositiveLabel())
            }
        }
    }

    override fun onClickNegativeButton() {
        super.onClickNegativeButton()
        if (dlgID.isNotEmpty()) {
            appLogger.write("close_dialog") {
                put("dialog_id", dlgID)
                put("reason", getNegativeLabel() ?: "")
            }
        }
    }
}
