package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProducer6(
    private val ownerProducer: () -> Any,
    private val thisViewModels: Fragment
) : () -> ViewModelProvider.Factory {
    /**
     * The safe cast never throws. An owner without a default factory falls back to this fragment's
     * default factory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
}
