/*
 * Builds a ProjectConfirmationViewModel around the given shared view model for any requested
 * class.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ConfirmationViewModelFactory(private val sharedVM: ProjectSharedViewModel) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast throws if modelClass cannot hold that type.
        return modelClass.cast(ProjectConfirmationViewModel(sharedVM))!!
    }
}
