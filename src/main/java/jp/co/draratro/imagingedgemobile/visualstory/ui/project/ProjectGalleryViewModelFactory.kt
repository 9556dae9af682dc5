/*
 * Builds a ProjectGalleryViewModel from the shared project view model and the tablet flag,
 * whatever class the provider asks for.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProjectGalleryViewModelFactory(
        private val sharedVM: ProjectSharedViewModel,
        private val isTablet: Boolean
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Class.cast throws ClassCastException if the requested class cannot hold a
        // ProjectGalleryViewModel.
        return modelClass.cast(ProjectGalleryViewModel(sharedVM, isTablet))!!
    }
}
