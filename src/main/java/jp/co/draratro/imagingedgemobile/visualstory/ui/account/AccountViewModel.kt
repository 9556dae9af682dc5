/*
 * Loads the account's subscription, storage use and remaining gallery counts once per view-model,
 * and exposes each value as LiveData for the screen to observe. load() runs the fetches one after
 * another in viewModelScope and posts each result as soon as it arrives. isPlanFetched turns true
 * only after every step has finished. Any exception stops the remaining steps, is logged and is
 * posted to loadException instead.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import net.draratro.imagingedge.SubscriptionDetail
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class AccountViewModel : ViewModel() {

    val email = MutableLiveData("")
    val isPlanFetched = MutableLiveData(false)
    val subscriptionDetail: MutableLiveData<SubscriptionDetail?> = MutableLiveData(null)
    val storageUsageBytes: MutableLiveData<Long?> = MutableLiveData(null)
    val galleryRemaining = MutableLiveData(0)
    val liveGalleryRemaining = MutableLiveData(0)
    val loadException = MutableLiveData<Throwable?>(null)

    /**
     * Makes the fetches run at most once per instance. It is never reset, so a later call does not
     * retry a load that failed.
     */
    private var isLoadStarted = false

    /**
     * The inline object is both the context key and the handler, so exceptions from the block
     * reach handleException instead of crashing the app.
     */
    fun load() = viewModelScope.launch(object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logger.error("Failed to load account information.", exception)
            loadException.postValue(exception)
        }
    }) {
        if (isLoadStarted) return@launch
        isLoadStarted = true
        subscriptionDetail.postValue(subscriptionManager.fetchSubscriptionDetail())
        subscriptionManager.fetchProducts()
        // The profile is fetched first because its userID selects whose usage is read. The posted
        // value is null when no usage entry carries APP_ID.
        storageUsageBytes.postValue(imagingEdge.getStorageUsage(imagingEdge.getUserProfile().userID).find { it.appId == APP_ID }?.totalBytes)
        val galleryRemaining = imagingEdge.getGalleryRemainingNumber()
        this@AccountViewModel.galleryRemaining.postValue(galleryRemaining)
        val liveGalleryRemaining = imagingEdge.getLiveGalleryRemainingNumber()
        this@AccountViewModel.liveGalleryRemaining.postValue(liveGalleryRemaining)
        isPlanFetched.postValue(true)
    }
}
