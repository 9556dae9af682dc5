/*
 * Takes the ViewModelStore from the owner the producer returns, invoking the producer on each
 * call.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class DeleteProjectProgressOwnerViewModelStore(private val ownerProducer: () -> Any): Lambda<ViewModelStore>(0), () -> ViewModelStore {
    /**
     * Owners that are not ViewModelStoreOwner cause ClassCastException.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
