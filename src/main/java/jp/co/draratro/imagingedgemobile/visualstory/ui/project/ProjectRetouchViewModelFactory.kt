/*
 * Builds ProjectRetouchViewModel instances for a ViewModelProvider, passing in the application and
 * both shared view models, and the project one may be null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.draratro.imagingedgemobile.visualstory.ui.retouch.RetouchSharedViewModel

/**
 * Factory class for [ProjectRetouchViewModel].
 */
class ProjectRetouchViewModelFactory(
    private val application: Application,
    private val sharedVM: ProjectSharedViewModel?,
    private val retouchSharedViewModel: RetouchSharedViewModel,
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A ProjectRetouchViewModel is built whatever class is requested; cast throws
        // ClassCastException if modelClass cannot hold it.
        return modelClass.cast(ProjectRetouchViewModel(application, sharedVM, retouchSharedViewModel))!!
    }
}
