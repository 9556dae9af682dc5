package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer5(
    private val ownerProducer: () -> Any
) : () -> ViewModelStore {
    /**
     * Throws ClassCastException unless the produced owner is a ViewModelStoreOwner; the owner is
     * fetched again on every call.
     */
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
