/*
 * Gives the default ViewModel factory of the activity that hosts the fragment, read again on each
 * call.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class ConfirmStopShareProjectActivityViewModelFactory(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0),
        () -> ViewModelProvider.Factory {
    /**
     * Detached fragments make requireActivity throw.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
