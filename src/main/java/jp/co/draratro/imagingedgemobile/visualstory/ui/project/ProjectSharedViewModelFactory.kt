/*
 * Creates ProjectSharedViewModel instances for a ViewModelProvider, using the project-ID
 * constructor when an ID was given and the no-argument constructor otherwise.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import net.draratro.imagingedge.FolderID

class ProjectSharedViewModelFactory(private val projectID: FolderID? = null) :
    ViewModelProvider.NewInstanceFactory() { // NOSONAR

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (projectID == null) {
            // cast throws ClassCastException if the requested class cannot hold a
            // ProjectSharedViewModel.
            modelClass.cast(ProjectSharedViewModel())!!
        } else {
            modelClass.cast(ProjectSharedViewModel(projectID))!!
        }
    }
}
