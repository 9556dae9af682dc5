/*
 * Supplies the host activity's default ViewModel factory for the given fragment, fetched anew
 * whenever invoked.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DeleteProjectProgressActivityViewModelFactory(private val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0),
        () -> ViewModelProvider.Factory {
    /**
     * Only valid once the fragment is attached, since requireActivity throws otherwise.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
