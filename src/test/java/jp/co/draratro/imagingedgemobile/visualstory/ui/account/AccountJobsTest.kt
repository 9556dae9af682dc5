/*
 * Drives a signed-in user's account and plan screens through MainActivity's drawer and checks them
 * against the local cloud and the application's billing client. openAccount waits until the
 * account fragment has loaded, and openPlanPage goes on from there to the plan fragment and pages
 * it forward. Both return the fragment's root view, which the tests read through the text helper.
 * The purchase tests reach the billing client through the application, setting its product list
 * and reporting purchases to it as the store would. Each test signs in afresh through AppHarness,
 * and tearDown stops the cloud after it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.Plan
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.VSApplication
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingViewModel.RegisterStatus
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.service
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import net.draratro.imagingedge.ClientException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The account and plan screens from the start, against the local cloud (a licence server that
 * refuses: the Free plan) and the billing stand-in (unpaid).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * A getter rather than a stored value, so each read takes the billing client of the
     * application that is current at that moment.
     */
    private val billing get() = (RuntimeEnvironment.getApplication() as VSApplication).billingClientLifecycle

    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theAccountShowsThePlanStorageAndRemainingPublishesFromTheService() {
        val activity = AppHarness.signedInMain().first.get()
        // One folder is created and its live gallery published through the service before the
        // screen opens, so the expected gallery counts below include that one publish.
        val project = service { createFolder("Live", APP_ID, ZoneOffset.UTC) }
        service { publishLiveGalleryUrl(project) }
        val screen = openAccount(activity)

        // Asks the service directly, takes the entry for this app's ID and falls back to 0 bytes
        // when none is listed. The next assertion shows it in gigabytes with two decimals, e.g.
        // 1,234,560,000 bytes gives "1.23".
        val bytes = service { getStorageUsage(userInfoStorage.userID!!) }.find { it.appId == APP_ID }?.totalBytes ?: 0
        assertEquals(activity.getString(Plan.Free.displayNameId), screen.text(R.id.plan))
        assertEquals(activity.getString(R.string.strid_item_amount_of_storage_capacity, "%,.2f".format(bytes / 1_000_000_000.0), "30"), screen.text(R.id.storage_capacity))
        // The remaining counts are compared as whole formatted strings, so a change to either the
        // resource format or the numbers the cloud returns fails here.
        assertEquals(activity.getString(R.string.strid_item_remain_number_of_projects, "3"), screen.text(R.id.max_num_project))
        assertEquals(activity.getString(R.string.strid_item_remain_times_of_gallery_creation, "0", "3"), screen.text(R.id.gallery_deliveries))
        assertEquals(activity.getString(R.string.strid_item_remain_times_of_gallery_creation, "1", "3"), screen.text(R.id.gallery_creations))
    }

    @Test
    fun thePlansAreShownAndBuyingWithTheUnpaidStoreChangesNothing() {
        val activity = AppHarness.signedInMain().first.get()
        val plan = openPlanPage(activity, Plan.Basic)
        plan.findViewById<View>(R.id.btn_contract).performClick()
        // The condition is never true, so this only lets three seconds pass for the billing query
        // and any dialog before the checks.
        waitUntil(3_000) { false }

        // The store was asked and holds no purchase, the account matches, no error: it sells nothing, so no flow starts.
        assertEquals(emptyList<Purchase>(), billing.purchases.value)
        assertTrue(activity.dialogs().isEmpty())
        assertNull(billingViewModel(activity).buyEvent.value)
        // PREPARING means no purchase ever reached the registration step.
        assertEquals(RegisterStatus.PREPARING, billingViewModel(activity).registerPurchaseStatus.value)
        assertTrue(activity.currentFragment() is PlanFragment)
        assertEquals(Plan.Free, appPrefs.currentPlan)
    }

    @Test
    fun aPaidPurchaseIsSentToTheServiceWhichRefusesToVerifyIt() {
        val activity = AppHarness.signedInMain().first.get()
        val plan = openPlanPage(activity, Plan.Basic)
        // Only here the store answers paid: it sells the plan and the flow ends in a purchase.
        val sku = subscriptionManager.getSku(Plan.Basic)!!
        // Putting this SKU in the product list gives the contract button something to buy; the
        // JSON carries only the product ID and the price.
        billing.skuDetailsList.value = listOf(SkuDetails("""{"productId":"$sku","price":"$5.00"}"""))
        plan.findViewById<View>(R.id.btn_contract).performClick()
        // The buy event for this SKU is the point where the store's purchase flow would start.
        assertTrue(waitUntil { billingViewModel(activity).buyEvent.value?.skuDetails?.sku == sku })
        // An OK result with a purchase for the SKU, delivered as the billing listener would
        // receive it, so the app sends it on to the service.
        billing.onPurchasesUpdated(
            BillingResult(BillingClient.BillingResponseCode.OK),
            listOf(Purchase("""{"productIds":["$sku"],"purchaseToken":"token-1","orderId":"order-1"}""")),
        )

        assertTrue(waitUntil { activity.dialogs().any { it is PlanFragment.FailedLinkingAccountDialog } })
        // The cloud answers the verification with 403, and the view model keeps that
        // ClientException for the dialog.
        assertEquals(403, (billingViewModel(activity).registerPurchaseError as ClientException).code)
        // single throws unless exactly one such dialog is shown.
        activity.dialogs().single { it is PlanFragment.FailedLinkingAccountDialog }.clickPositive()
        assertTrue(waitUntil { activity.currentFragment() is AccountFragment })
        assertEquals(Plan.Free, appPrefs.currentPlan)
    }

    private fun openAccount(activity: MainActivity): View {
        activity.binding.navView.menu.performIdentifierAction(R.id.navgraph_account, 0)
        // Loaded: the progress bar is hidden once the plan, products and counts have arrived.
        assertTrue(waitUntil { (activity.currentFragment() as? AccountFragment)?.view?.findViewById<View>(R.id.account_progress)?.visibility == View.GONE })
        return activity.currentFragment()!!.requireView()
    }

    /** From the account screen to the plan screen, paged to [plan]. */
    private fun openPlanPage(activity: MainActivity, plan: Plan): View {
        openAccount(activity).findViewById<View>(R.id.btn_change_plan).performClick()
        assertTrue(waitUntil { activity.currentFragment() is PlanFragment })
        val screen = activity.currentFragment()!!.requireView()
        // The plan screen is expected to open on the Free page before any paging starts.
        assertTrue(waitUntil { screen.text(R.id.plan_title_tv) == activity.getString(Plan.Free.displayNameId) })
        // Presses next as many times as the plan's position in Plan.values(), so pages are assumed
        // to follow declaration order; e.g. if Basic is declared second, that is one press. The
        // 200 ms pause after each press lets the page change.
        repeat(Plan.values().indexOf(plan)) { screen.findViewById<View>(R.id.btn_next_plan).performClick(); waitUntil(200) { false } }
        assertEquals(activity.getString(plan.displayNameId), screen.text(R.id.plan_title_tv))
        return screen
    }

    /**
     * Scoped to the activity, so repeated calls return the same instance for that activity.
     */
    private fun billingViewModel(activity: MainActivity) = ViewModelProvider(activity)[BillingViewModel::class.java]

    /**
     * Fails if the ID names no TextView in this view.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
