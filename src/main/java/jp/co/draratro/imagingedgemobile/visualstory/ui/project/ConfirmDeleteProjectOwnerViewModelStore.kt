/*
 * Resolves a ViewModelStore lazily from whatever owner the producer returns, calling the producer
 * again on each invocation.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ConfirmDeleteProjectOwnerViewModelStore(private val ownerProducer: () -> Any) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * The hard cast throws ClassCastException when the produced owner is not a
     * ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
