/*
 * Supplies the host activity's ViewModelStore, so ViewModels kept there live as long as that
 * activity rather than the fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class BackPressedDialogActivityViewModelStore3(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * requireActivity throws if the fragment has no activity yet.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
