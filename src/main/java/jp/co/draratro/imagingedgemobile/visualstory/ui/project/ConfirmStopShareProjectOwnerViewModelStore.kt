/*
 * Fetches the ViewModelStore from the owner the producer yields, deferring the owner lookup until
 * invocation.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ConfirmStopShareProjectOwnerViewModelStore(private val ownerProducer: () -> Any) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * Throws ClassCastException for an owner that is not a ViewModelStoreOwner.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
