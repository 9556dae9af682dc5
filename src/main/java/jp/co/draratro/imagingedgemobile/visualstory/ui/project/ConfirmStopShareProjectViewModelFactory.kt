/*
 * Selects the ViewModel factory when invoked, testing the produced owner for
 * HasDefaultViewModelProviderFactory before turning to the fragment.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * Each invoke calls ownerProducer; for example, an owner that is only a ViewModelStoreOwner casts
 * to null and the fragment's factory is used.
 */
class ConfirmStopShareProjectViewModelFactory(
        private val ownerProducer: () -> Any,
        private val fragment: Fragment
) :
        Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    // Uses the owner's default factory if it has one, otherwise the fragment's.
    override fun invoke(): ViewModelProvider.Factory =
            (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: fragment.defaultViewModelProviderFactory
}
