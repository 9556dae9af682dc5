/*
 * Builds ProjectSyncViewModel around a given shared view model. The requested class is used only
 * to cast the result, so other classes fail.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ProjectSyncViewModelFactory(private val sharedVM: ProjectSharedViewModel) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.cast(ProjectSyncViewModel(sharedVM))!!
    }
}
