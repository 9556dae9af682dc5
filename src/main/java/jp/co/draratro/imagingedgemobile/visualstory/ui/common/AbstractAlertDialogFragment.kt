/*
 * Base for non-cancelable alert dialogs, built on a plain Dialog whose content view is the shared
 * alert layout, filled in from overridable getters. Subclasses must supply getMessage. The
 * positive button is always labelled and wired, and by default it only dismisses. The negative
 * button is set up only when getNegativeLabel returns a non-null label. show(manager) tags the
 * fragment with the runtime class's simple name.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.common

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.databinding.DialogAlertBinding

abstract class AbstractAlertDialogFragment : DialogFragment() {

    private lateinit var binding: DialogAlertBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With this set, back presses and outside touches do not close the dialog, so it ends only
        // through the button handlers.
        isCancelable = false
        return Dialog(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        binding = DialogAlertBinding.inflate(requireActivity().layoutInflater)
        return binding.apply {
            message.text = this@AbstractAlertDialogFragment.getMessage()
            this.btnPositive.text = this@AbstractAlertDialogFragment.getPositiveLabel()
            btnPositive.setOnClickListener { onClickPositiveButton() }
            // A null label skips this block, so the negative button keeps whatever visibility the
            // layout gives it and gets no listener.
            getNegativeLabel()?.let {
                btnNegative.visibility = View.VISIBLE
                btnNegative.text = it
                btnNegative.setOnClickListener { onClickNegativeButton() }
            }
        }.root
    }

    protected abstract fun getMessage(): String

    protected open fun getPositiveLabelId(): String = "strid_common_ok"
    protected open fun getNegativeLabelId(): String? = null

    protected open fun getPositiveLabel(): String = getString(R.string.strid_common_ok)

    protected open fun getNegativeLabel(): String? = null

    protected open fun onClickPositiveButton() {
        dialog?.dismiss()
    }

    protected open fun onClickNegativeButton() {
        dialog?.dismiss()
    }

    fun show(manager: FragmentManager) {
        // checkNotNull throws for anonymous or local subclasses, whose simpleName is null. Two
        // dialogs of the same class share one tag.
        show(manager, checkNotNull(this::class.simpleName))
    }
}
