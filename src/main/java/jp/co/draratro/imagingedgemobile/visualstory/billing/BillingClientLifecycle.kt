/*
 * Tracks one billing client through an observing lifecycle owner. onCreate builds the client with
 * this object as its purchase listener and starts the connection. The setup result reaches
 * billingSetupSucceeded, and retryConnect restarts after a failure. The queries and
 * launchBillingFlow work only between onCreate and onDestroy. Their answers come back in callbacks
 * and are posted to LiveData. A purchase flow's outcome arrives separately in onPurchasesUpdated.
 * onDestroy ends the connection and drops the client, so later calls return early until the next
 * onCreate.
 */
package jp.co.draratro.imagingedgemobile.visualstory.billing

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import jp.co.draratro.imagingedgemobile.visualstory.logger

/**
 * Holds the app's one connection to the store's billing client while the observing activity
 * lives, and publishes what the store answers: the products on sale, the user's purchases, new
 * purchases and deferred plan changes.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /** New purchases made in a purchase flow. */
    val purchaseUpdateEvent = SingleLiveEvent<List<Purchase>>()

    /** True when a flow ended in a change that takes effect at renewal, with no new purchase. */
    val purchaseDowngradeEvent = MutableLiveData<Boolean>()

    /** The purchases the store holds for this user. */
    val purchases = MutableLiveData<List<Purchase>>()

    /** The products on sale, as last queried. */
    val skuDetailsList = MutableLiveData<List<SkuDetails>>()

    /**
     * True only for an OK setup; any other code or a disconnect posts false.
     */
    private val setupSucceeded = MutableLiveData<Boolean>()
    val billingSetupSucceeded: LiveData<Boolean> get() = setupSucceeded

    /**
     * Null before onCreate and after onDestroy; every method that uses it returns early then.
     */
    private var billingClient: BillingClient? = null

    /**
     * Reuses an existing client if one is held and builds a new one otherwise; the isReady check
     * keeps a connected client from being connected again.
     */
    override fun onCreate(owner: LifecycleOwner) {
        val client = billingClient ?: BillingClient.newBuilder(app)
            .setListener(this)
            .enablePendingPurchases()
            .build()
            .also { billingClient = it }
        if (!client.isReady) {
            client.startConnection(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The connection is ended only if ready, but the client is dropped either way, so the next
        // onCreate builds a fresh one.
        billingClient?.let { if (it.isReady) it.endConnection() }
        billingClient = null
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        logger.debug("onBillingSetupFinished: ${billingResult.responseCode} ${billingResult.debugMessage}")
        // postValue lets the callback run on any thread; observers receive the value on the main
        // thread.
        setupSucceeded.postValue(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }

    override fun onBillingServiceDisconnected() {
        logger.debug("onBillingServiceDisconnected")
        setupSucceeded.postValue(false)
    }

    /**
     * Does nothing without a client, and unlike onCreate it does not check isReady first.
     */
    fun retryConnect() {
        billingClient?.startConnection(this)
    }

    /**
     * Queries subscription products only; a null list is posted as empty, and on failure
     * skuDetailsList keeps its last value.
     */
    fun querySkuDetails(productIds: List<String>) {
        val client = billingClient ?: return
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(productIds)
            .build()
        client.querySkuDetailsAsync(params) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                skuDetailsList.postValue(list ?: emptyList())
            } else {
                logger.error("Failed to query SKU details: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    fun queryPurchases() {
        val client = billingClient ?: return
        client.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, list ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // On failure nothing is posted, so observers keep the previous purchases.
                purchases.postValue(list)
            } else {
                logger.error("Failed to query purchases: ${result.responseCode} ${result.debugMessage}")
            }
        }
    }

    /**
     * Returns only whether the flow could start (SERVICE_UNAVAILABLE without a client); the
     * purchase itself arrives later in onPurchasesUpdated.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): Int {
        val client = billingClient ?: return BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
        val result = client.launchBillingFlow(activity, params)
        logger.debug("launchBillingFlow: ${result.responseCode} ${result.debugMessage}")
        return result.responseCode
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        logger.debug("onPurchasesUpdated: ${billingResult.responseCode} ${billingResult.debugMessage}")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                if (purchases.isNullOrEmpty()) {
                    // A deferred change succeeds without a new purchase.
                    purchaseDowngradeEvent.postValue(true)
                } else {
                    // this. is needed because the parameter shadows the property; the same list
                    // goes both to the lasting state and to the one-shot event.
                    this.purchases.postValue(purchases)
                    purchaseUpdateEvent.postValue(purchases)
                }
            // Cancellation and other errors change no LiveData.
            BillingClient.BillingResponseCode.USER_CANCELED -> logger.debug("The user cancelled the purchase flow.")
            else -> logger.error("The purchase flow failed: ${billingResult.responseCode}")
        }
    }

    companion object {
        /**
         * Volatile so the unsynchronized first read sees an instance published inside the lock; a
         * different Application object replaces the held instance.
         */
        @Volatile
        private var instance: BillingClientLifecycle? = null

        /** The application's one instance (a new application, as in each test, gets its own). */
        fun getInstance(app: Application): BillingClientLifecycle =
            instance?.takeIf { it.app === app } ?: synchronized(this) {
                // Checked again under the lock so two threads racing past the first check create
                // only one instance.
                instance?.takeIf { it.app === app } ?: BillingClientLifecycle(app).also { instance = it }
            }
    }
}
