/*
 * Produces the default ViewModel factory of the fragment's host activity each time it is invoked.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class BackPressedDialogActivityViewModelFactory2(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    /**
     * Throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
