/*
 * Returns the host activity's default ViewModel factory for the wrapped fragment, looked up afresh
 * on every call.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class BackPressedDialogActivityViewModelFactory4(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    /**
     * Must run while the fragment is attached, or requireActivity throws.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
