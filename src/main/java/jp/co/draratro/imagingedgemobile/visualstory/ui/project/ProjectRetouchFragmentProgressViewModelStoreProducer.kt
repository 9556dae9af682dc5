/*
 * Resolves the owner lazily and returns its ViewModelStore; the owner must implement
 * ViewModelStoreOwner or the cast throws ClassCastException.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ProjectRetouchFragmentProgressViewModelStoreProducer(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
