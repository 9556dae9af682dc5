/*
 * Yields the host activity's ViewModelStore, scoping ViewModels to the activity rather than to the
 * fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class DeleteProjectProgressActivityViewModelStore(private val fragment: Fragment) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * requireActivity throws when the fragment is detached.
     */
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
