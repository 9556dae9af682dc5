/*
 * Returns the ViewModelStore of the fragment's host activity, so ViewModels kept there can outlive
 * the fragment itself.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ConfirmStopShareProjectActivityViewModelStore(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * Throws before the fragment is attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
