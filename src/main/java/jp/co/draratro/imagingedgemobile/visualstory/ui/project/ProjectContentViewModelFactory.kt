/*
 * Builds ProjectContentViewModel around the given shared view model; modelClass.cast throws
 * ClassCastException for any other requested class.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProjectContentViewModelFactory(private val sharedVM: ProjectSharedViewModel) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.cast(ProjectContentViewModel(sharedVM))!!
    }
}
