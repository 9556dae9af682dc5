/*
 * Returns the hosting activity's view-model store when invoked, so view models can be shared with
 * the activity.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
