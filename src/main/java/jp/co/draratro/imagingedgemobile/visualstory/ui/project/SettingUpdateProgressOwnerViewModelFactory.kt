/*
 * Resolves the ViewModel factory for an owner produced on demand: the owner's default factory when
 * available, otherwise the fragment's own.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class SettingUpdateProgressOwnerViewModelFactory(
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The owner comes from the producer on each invoke, so it is never cached and always
        // reflects the producer's current result.
        val owner = ownerProducer()
        // Falls back to the fragment's factory when the owner provides none
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
