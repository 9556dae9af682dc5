/*
 * Connects the subscription screens to the app's Google Play billing state and the license server.
 * It reads purchases and SKU details from LiveData owned by the application's billing lifecycle,
 * and it shares those objects rather than holding its own. It does not call billing APIs itself;
 * it posts events such as SKU lists to query, billing flow parameters and a Play Store SKU for an
 * observer to act on. SKU details must already be loaded before buy can start a flow. New
 * purchases go to the server through subscriptionManager, and progress is reported through
 * registerPurchaseStatus.
 */
package jp.co.draratro.imagingedgemobile.visualstory.billing

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

import jp.co.draratro.imagingedgemobile.visualstory.Plan
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.VSApplication
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent

import kotlin.Result

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.draratro.imagingedge.ImagingEdgeException

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * registerPurchase moves this from PREPARING to STARTED, then to SUCCEEDED or ERROR.
     */
    enum class RegisterStatus {
        PREPARING, STARTED, SUCCEEDED, ERROR,
        DOWNGRADE
    }

    /**
     * These are the billing lifecycle's own LiveData objects, assigned in init, so each read of
     * value sees whatever that lifecycle last set, or null before it first fills them.
     */
    private val purchases: MutableLiveData<List<Purchase>>
    private val skuDetailsList: MutableLiveData<List<SkuDetails>>

    val buyEvent = SingleLiveEvent<BillingFlowParams>()
    val openPlayStoreSubscriptionsEvent = SingleLiveEvent<String>()
    val queryEvent = SingleLiveEvent<List<String>>()
    val subscriptionDetailStatus = SingleLiveEvent<Result<Unit>>()

    val billingSetupStatus: MutableLiveData<Boolean> = MutableLiveData(null)
    val retryConnectEvent: MutableLiveData<Boolean> = MutableLiveData()
    val registerPurchaseStatus: MutableLiveData<RegisterStatus> = MutableLiveData(RegisterStatus.PREPARING)

    /**
     * This is set when postPurchase throws, and registerPurchaseErrorMessageId reads it to pick
     * the dialog text.
     */
    internal var registerPurchaseError: ImagingEdgeException? = null

    init {
        val app = application as VSApplication
        purchases = app.billingClientLifecycle.purchases
        skuDetailsList = app.billingClientLifecycle.skuDetailsList
    }

    /**
     * runCatching turns any exception from the server fetch into a failed Result, so the observer
     * gets success or failure instead of the coroutine ending with an uncaught error.
     */
    fun fetchSubscriptionDetailStatus(): Job = viewModelScope.launch {
        val result = kotlin.runCatching<Unit> {
            subscriptionManager.fetchSubscriptionStatusFromServer()
        }

        subscriptionDetailStatus.postValue(result)
    }

    /**
     * Plans without a SKU are skipped; if no plan has one, nothing is posted, so observers never
     * receive an empty list.
     */
    fun queryGooglePlay() {
        val skuList = mutableListOf<String>()
        for (plan in Plan.values()) {
            subscriptionManager.getSku(plan)?.let {
                skuList.add(it)
            }
        }

        if (skuList.isNotEmpty()) {
            logger.debug("skuList to query: $skuList")
            queryEvent.postValue(skuList)
        }
    }

    /**
     * Returns null while SKU details are not loaded yet or when no loaded entry matches the plan's
     * SKU.
     */
    fun getPrice(plan: Plan): String? {
        val skuDetails = skuDetailsList.value?.find {
            it.sku == subscriptionManager.getSku(plan)
        }
        return skuDetails?.price
    }

    /**
     * A licensed user matches only if the stored purchase token is among this device's Play
     * purchases. An unlicensed user matches only if purchases are loaded and empty, so one
     * existing Play purchase, or a list that is not loaded yet, counts as a mismatch.
     */
    fun isAccountMatched(): Boolean {
        val licensed = subscriptionManager.isLicenced

        if (licensed) {
            val purchaseToken = subscriptionManager.purchaseToken
            val currentPurchases = purchases.value
            if (purchaseToken != null && currentPurchases != null) {
                for (purchase in currentPurchases) {
                    if (purchaseToken == purchase.purchaseToken) {
                        // existing purchase.
                        return true
                    }
                }
            }
            return false
        } else {
            val purchaseCount = purchases.value?.size
            return purchaseCount != null && purchaseCount == 0
        }
    }

    fun accountMismatchMessageId(plan: Plan): Int {
        return if (subscriptionManager.isPurchasable(plan)) {
            R.string.strid_dlg_error_cannot_purchased_with_primary_google_account
        } else {
            R.string.strid_dlg_error_mismatch_with_primary_google_account
        }
    }

    /**
     * Plans that are not purchasable in the app go to the Play Store subscriptions page for their
     * SKU instead of a billing flow.
     */
    fun buy(newPlan: Plan) {
        if (subscriptionManager.isPurchasable(newPlan)) {
            makePurchase(newPlan, subscriptionManager.currentLicensedPlan)
        } else {
            openPlayStoreSubscriptionsEvent.postValue(subscriptionManager.getSku(newPlan))
        }
    }

    /**
     * Throws if the new plan has no SKU. If its details are not loaded yet, it only logs and posts
     * nothing.
     */
    private fun makePurchase(newPlan: Plan, oldPlan: Plan?) {
        val newSku = subscriptionManager.getSku(newPlan)
            ?: throw IllegalStateException("Failed to resolve SKU for $newPlan")
        
        val skuDetails = skuDetailsList.value?.find { it.sku == newSku }

        if (skuDetails != null) {
            val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)

            // Set old product and replacement mode.
            if (oldPlan != null && oldPlan != newPlan) {
                val updateParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder()

                // If no purchase is found for the old plan, no old token is set, but the update
                // params are still attached.
                purchaseForPlan(oldPlan)?.let { purchase ->
                    purchase.purchaseToken?.let { purchaseToken ->
                        updateParamsBuilder.setOldSkuPurchaseToken(purchaseToken)
                    }
                }

                // Plan is an enum, so < and > compare declaration order: moving to a later plan
                // charges a prorated price at once, and moving to an earlier one takes effect at
                // renewal.
                if (oldPlan < newPlan) {
                    updateParamsBuilder.setReplaceSkusProrationMode(
                        BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
                    )
                } else if (oldPlan > newPlan) {
                    updateParamsBuilder.setReplaceSkusProrationMode(
                        BillingFlowParams.ProrationMode.DEFERRED
                    )
                }

                billingFlowParamsBuilder.setSubscriptionUpdateParams(updateParamsBuilder.build())
            }

            val billingFlowParams = billingFlowParamsBuilder.build()
            buyEvent.postValue(billingFlowParams)
        } else {
            logger.debug("Could not find SkuDetails to make purchase.")
        }
    }

    /**
     * Only the first purchase is registered. An empty list throws here, before STARTED is posted.
     */
    fun registerPurchase(purchaseList: List<Purchase>) {
        // TODO think about the case new purchases has 2 or more.
        val purchase = purchaseList[0]
        registerPurchaseStatus.postValue(RegisterStatus.STARTED)

        // Exceptions other than ImagingEdgeException reach this handler, which only logs them, so
        // the status stays at STARTED.
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to register the new purchase. Uncaught exception: ", throwable)
        }) {
            try {
                subscriptionManager.postPurchase(purchase)
            } catch (e: ImagingEdgeException) {
                registerPurchaseError = e
                registerPurchaseStatus.postValue(RegisterStatus.ERROR)
                logger.error("Failed to register the new purchase. ", e)
                // A failed registration ends the coroutine here, so the license refresh is skipped
                // and SUCCEEDED is never posted.
                return@launch
            }

            // A failed license refresh is only logged; the purchase is already registered, so
            // SUCCEEDED is still posted.
            try {
                subscriptionManager.fetchSubscriptionStatusFromServer()
            } catch (e: ImagingEdgeException) {
                logger.error("Failed to fetch license info. ", e)
            }

            registerPurchaseStatus.postValue(RegisterStatus.SUCCEEDED)
        }
    }

    fun registerPurchaseErrorMessageId(): Int {
        val error = registerPurchaseError
        // Only error code 400 selects the already-purchased-on-web text; any other code, or no
        // stored error, gives the generic linking failure.
        return if (error?.code == 400) {
            R.string.strid_dlg_error_already_purchased_on_web
        } else {
            R.string.strid_dlg_error_failed_linking_account
        }
    }

    /**
     * This is plain MutableLiveData, so an observer that attaches later still receives the last
     * true.
     */
    fun retryConnectBillingService() {
        retryConnectEvent.postValue(true)
    }

    /**
     * Returns the first current purchase whose skus contain the given SKU, or null if purchases
     * are not loaded.
     */
    private fun purchaseForSku(sku: String): Purchase? =
        purchases.value?.find {
            it.skus.contains(sku)
        }

    /**
     * Returns null when the plan has no SKU or no current purchase holds it.
     */
    private fun purchaseForPlan(plan: Plan): Purchase? =
        subscriptionManager.getSku(plan)?.let { purchaseForSku(it) }
}
