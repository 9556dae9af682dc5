/*
 * Hands out the ViewModelStore of the fragment's host activity, so ViewModels obtained through it
 * are shared activity-wide.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class BackPressedDialogActivityViewModelStore1(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * Fails with IllegalStateException before the fragment is attached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
