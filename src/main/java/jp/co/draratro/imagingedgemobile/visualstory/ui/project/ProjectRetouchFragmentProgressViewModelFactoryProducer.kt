/*
 * Supplies the ViewModel factory for a lazily resolved owner. It prefers the owner's default
 * factory and falls back to the given fragment's.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ProjectRetouchFragmentProgressViewModelFactoryProducer(
    private val ownerProducer: () -> Any,
    private val viewModelsFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerProducer()
        // An owner that doesn't implement HasDefaultViewModelProviderFactory gets the fragment's
        // default factory instead.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: viewModelsFragment.defaultViewModelProviderFactory
    }
}
