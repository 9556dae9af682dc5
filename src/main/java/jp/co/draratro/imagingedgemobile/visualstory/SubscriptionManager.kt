package jp.co.draratro.imagingedgemobile.visualstory

import com.android.billingclient.api.Purchase
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.ProductInfo
import net.draratro.imagingedge.SubscriptionDetail
import java.util.concurrent.atomic.AtomicReference

class SubscriptionManager {

    private val subscriptionDetailAtomic = AtomicReference<SubscriptionDetail?>(null)
    private val productsAtomic = AtomicReference(listOf<ProductInfo>())

    // Just update the latest value in AppPreference by the fetched value.
    suspend fun fetchSubscriptionStatusFromServer() {
        // An empty list resets the plan to Free. If no license is named APP_TYPE, the plan stays
        // as it was. When several match, the last one wins. An unknown first value maps to Free.
        imagingEdge.getLicense(APP_TYPE).let { licenses ->
            if (licenses.isEmpty()) {
                appPrefs.currentPlan = Plan.Free
            } else {
                if (2 <= licenses.size) {
                    logger.warn("Found multiple licenses: $licenses")
                }
                licenses.forEach { license ->
                    if (license.name == APP_TYPE) {
                        // Reading value[0] throws if the matching license has an empty value list.
                        appPrefs.currentPlan =
                            Plan.getByName(license.value[0]) ?: Plan.Free
                    }
                }
            }
        }
    }

    val isLicenced get() = appPrefs.currentPlan != Plan.Free

    val maxStorageSpace get() = appPrefs.currentPlan.storageCapacity

    /**
     * The check is strict: with a limit of 3, a count of 3 returns false.
     */
    fun canCreateNewProject(currentNumOfProjects: Int) =
        currentNumOfProjects < appPrefs.currentPlan.maxNumOfProjects

    val maxNumOfProjects get() = appPrefs.currentPlan.maxNumOfProjects

    fun getMaxNumOfImages() = appPrefs.currentPlan.maxNumOfImages

    fun getMaxNumOfMovies() = appPrefs.currentPlan.maxNumOfMovies

    private fun getPlan(folder: Folder): Plan = appPrefs.currentPlan

    fun getMaxNumOfImages(folder: Folder) = getPlan(folder).maxNumOfImages

    fun getMaxNumOfMovies(folder: Folder) = getPlan(folder).maxNumOfMovies

    val maxNumOfDeliveries get() = appPrefs.currentPlan.maxNumOfDeliveries.toInt()

    /**
     * Monthly and Total are checked the same way; which count to pass is up to the caller.
     */
    fun canCreateNewLiveGallery(currentNumOfLiveGallery: Int) =
        when (val limitation = appPrefs.currentPlan.maxNumOfLiveGallery) {
            is Limitation.Unlimited -> true
            is Limitation.Monthly -> currentNumOfLiveGallery < limitation.number
            is Limitation.Total -> currentNumOfLiveGallery < limitation.number
        }

    val maxNumOfLiveGallery get() = appPrefs.currentPlan.maxNumOfLiveGallery.toInt()

    /**
     * Unlimited becomes -1, so callers of the Int getters must read -1 as no limit.
     */
    private fun Limitation.toInt() = when (val limit = this) {
        is Limitation.Unlimited -> -1
        is Limitation.Monthly -> limit.number
        is Limitation.Total -> limit.number
    }

    // Fetch the detail of the subscription
    suspend fun fetchSubscriptionDetail(): SubscriptionDetail? {
        // The stored plan is refreshed first, so appPrefs matches the detail returned.
        fetchSubscriptionStatusFromServer()
        return imagingEdge.getSubscriptionDetail(APP_TYPE).also {
            subscriptionDetailAtomic.set(it)
            logger.debug("fetched subscription detail: $it")
        }
    }

    // Fetch the product list. Required when starting the purchase.
    suspend fun fetchProducts() {
        productsAtomic.set(
            imagingEdge
                .getProducts(APP_TYPE)
        )
        logger.debug("fetched products: ${productsAtomic.get()}")
    }

    // Register the purchase to the server
    suspend fun postPurchase(purchase: Purchase) {
        logger.debug("purchase to register: ${purchase.originalJson}")
        imagingEdge.postPurchase(purchase.originalJson)
    }

    /**
     * Returns null before fetchProducts() has run, or when no product has this plan's name.
     */
    fun getSku(plan: Plan) =
        productsAtomic
            .get()
            .firstOrNull {
                it.productName == plan.productName
            }?.productId

    // Return true if the user can purchase the plan, otherwise false.
    // This method is not responsible for the current ownership of the plan.
    // That is, this method maybe returns true even the user has already purchased the plan.
    //
    // This method will return inconsistent result unless fetchProducts() has been completed.
    fun isPurchasable(plan: Plan) =
        productsAtomic
            .get()
            .firstOrNull {
                it.productName == plan.productName
            }?.isPurchasable ?: false

    /**
     * This throws until fetchSubscriptionDetail() has completed at least once.
     */
    val purchaseToken: String get() =
        subscriptionDetailAtomic.get()!!.storeSpecificProps.purchaseToken

    /**
     * Returns null on the Free plan.
     */
    val currentLicensedPlan: Plan? get() =
        appPrefs.currentPlan.let { plan ->
            plan.takeUnless { it == Plan.Free }
        }

    val planNameId: Int get() = appPrefs.currentPlan.displayNameId
}
