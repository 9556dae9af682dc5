/*
 * Looks up the ViewModelStore of the owner returned by the producer, which is re-run every time
 * this is invoked.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ConfirmRemoveLocalProxyOwnerViewModelStore(private val ownerProducer: () -> Any) : Lambda<ViewModelStore>(0),
        () -> ViewModelStore {
    /**
     * An owner that is not a ViewModelStoreOwner makes this cast throw ClassCastException.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
