/*
 * Shows a progress dialog with a message and a cancel button, and logs a show_dialog event with
 * the dialog id when its view is created. The secondary constructor stores the message and id in
 * the arguments; onCreateView reads them back, inflates the progress layout into the inherited
 * binding, fills the message and wires the cancel button to onClickCancel.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogProgressBinding
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.ProgressDialog

private const val KEY_MESSAGE_STR = "KEY_MESSAGE_STR"
private const val KEY_DLG_ID = "DLG_ID"

open class BtftpProgressDialog() : ProgressDialog() {

    private var messageStr: String? = null
    private var dlgID: String = ""

    /**
     * Stored in arguments so the values survive recreation through the no-argument constructor.
     */
    constructor(messageStr: String, dlgID: String) : this() {
        arguments = bundleOf(
            KEY_MESSAGE_STR to messageStr,
            KEY_DLG_ID to dlgID
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        requireArguments().let {
            messageStr = it.getString(KEY_MESSAGE_STR)
            dlgID = it.getString(KEY_DLG_ID) ?: ""
        }
        appLogger.write("show_dialog") {
            put("dialog_id", dlgID)
        }
        binding = DialogProgressBinding.inflate(requireActivity().layoutInflater)
        binding.progressMessage.visibility = View.VISIBLE
        binding.progressMessage.text = messageStr

        binding.btnCancel.visibility = View.VISIBLE
        binding.btnCancel.setOnClickListener {
            onClickCancel()
        }
        return binding.root
    }

    /**
     * Open so subclasses can add their own cancel handling; by default it only dismisses the
     * dialog.
     */
    protected open fun onClickCancel() {
        dialog?.dismiss()
    }
}
