/*
 * Shows a full-screen, non-cancelable dialog with a transparent background around the progress
 * layout. The window is sized in onCreateDialog and again in onStart. Subclasses turn on the
 * cancel button by overriding isCancelButtonEnabled, and the show overload tags the fragment with
 * its runtime class name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogProgressBinding

/**
 * Progress dialog.
 */
open class ProgressDialog : DialogFragment() {

    protected lateinit var binding: DialogProgressBinding

    private var isCancelButtonEnabled: Boolean = false

    /**
     * onCreateView reads this to decide whether the cancel button is shown. The backing field is
     * private, so subclasses change the result only by overriding this method.
     */
    protected open fun isCancelButtonEnabled(): Boolean = isCancelButtonEnabled

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and touches outside the window do not close the dialog, so it closes only
        // through the cancel button or from code.
        isCancelable = false
        return Dialog(requireActivity()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogProgressBinding.inflate(requireActivity().layoutInflater)
        val cancelButton = binding.btnCancel
        // When the button is disabled, it keeps the visibility set in the layout and gets no click
        // handler.
        if (isCancelButtonEnabled()) {
            cancelButton.visibility = View.VISIBLE
            cancelButton.setOnClickListener {
                dialog?.dismiss()
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    fun show(manager: FragmentManager) {
        // The simple class name is the tag, so each subclass gets its own tag. checkNotNull throws
        // for an anonymous subclass, because its simple name is null.
        show(manager, checkNotNull(this::class.simpleName))
    }
}
