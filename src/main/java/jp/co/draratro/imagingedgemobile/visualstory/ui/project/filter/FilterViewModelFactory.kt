/*
 * Builds a FilterViewModel around the shared project view model for any class requested.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSharedViewModel

class FilterViewModelFactory(private val sharedVM: ProjectSharedViewModel) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Class.cast throws ClassCastException if modelClass is not compatible with
        // FilterViewModel.
        return modelClass.cast(FilterViewModel(sharedVM))!!
    }
}
