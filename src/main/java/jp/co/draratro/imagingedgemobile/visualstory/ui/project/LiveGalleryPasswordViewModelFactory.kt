/*
 * Builds LiveGalleryPasswordViewModel with no arguments whatever class is requested; cast throws
 * if modelClass cannot hold that type.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LiveGalleryPasswordViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(LiveGalleryPasswordViewModel())!!
}
