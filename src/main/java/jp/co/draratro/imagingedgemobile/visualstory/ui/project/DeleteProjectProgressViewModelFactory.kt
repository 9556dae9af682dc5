/*
 * Resolves a ViewModel factory lazily, consulting the producer's current owner on every call
 * before falling back to the fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * The as? cast turns an owner without a default factory into null instead of throwing, so the
 * elvis fallback applies.
 */
class DeleteProjectProgressViewModelFactory(
        private val ownerProducer: () -> Any,
        private val fragment: Fragment
) :
        Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    // Uses the owner's default factory if it has one, otherwise the fragment's.
    override fun invoke(): ViewModelProvider.Factory =
            (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
}
