/*
 * Robolectric tests that drive MainActivity through its launch flows against a cloud that
 * AppHarness serves: first-run agreement and sign-in, renewed privacy policy, terms and region
 * agreements, forced updates, and offline or malformed-redirect failures. Each test starts the
 * cloud, either directly or through signedInMain, then launches the activity. Screens appear
 * asynchronously, so every step waits for a fragment class or dialog type before clicking;
 * asserting once without waiting would race the navigation. Results are checked in appPrefs,
 * userInfoStorage and the cloud's own endpoints. Relaunches are simulated by destroying the first
 * activity's controller before starting a new activity.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.PP_REDIRECT_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.eula.EULAFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideCloudBackupFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService1Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService2Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.pp.StartAppPPFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.termsofuse.TouFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeFragment
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.OptIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    /**
     * Stops the cloud after every test so that none is left running for the next one.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * Polls until the shown fragment is an instance of the expected class. On a timeout it fails
     * with both the expected name and the fragment actually shown, so a stalled flow reports where
     * it stopped.
     */
    private fun MainActivity.await(what: Class<*>) =
        assertTrue("no ${what.simpleName}: ${currentFragment()}", AppHarness.waitUntil { what.isInstance(currentFragment()) })

    /**
     * findViewById looks only in the activity's current hierarchy. If the ID is missing, the click
     * throws rather than doing nothing.
     */
    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** A new user starts the app, agrees on the welcome screen and confirms that the privacy policy must be read. */
    private fun toPrivacyPolicy(activity: MainActivity) {
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.welcome_start_btn)
        // The start button raises an alert that must be confirmed before the policy screen opens;
        // callers later find that screen's webview_pp.
        AppHarness.clickLatestAlert()
        activity.await(StartAppPPFragment::class.java)
    }

    /** A cloud whose version config asks this version (2.3.5) to update to 2.4.0 by [limit] (yyyyMMdd'T'HHmm, UTC). */
    private fun startCloudRequiringUpdate(limit: String) = AppHarness.startCloud {
        // Rewrites the config text the harness passes in. The latest version is raised, and the
        // empty versions object gets an entry for the running version with update_required and the
        // given limit. Both replace calls match exact text, so if the config's spacing differs
        // they change nothing and the update tests fail.
        it.replace("\"latest\": \"2.3.5\"", "\"latest\": \"2.4.0\"")
            .replace("\"versions\": {}", "\"versions\": {\"2.3.5\": {\"update_required\": true, \"limit\": \"$limit\"}}")
    }

    @Test
    fun aNewUserAgreesSignsInAndReachesTheProjectList() {
        // The returned cloud handle is kept so the test can check what first-run setup uploaded.
        val cloud = AppHarness.startCloud()
        val activity = AppHarness.startMain().get()
        activity.await(WelcomeFragment::class.java)
        // Opens the EULA through the welcome screen's statement link and checks its text, then
        // goes back. This exercises the link without agreeing to anything yet.
        activity.click(R.id.agreeStatementEula)
        activity.await(EULAFragment::class.java)
        assertTrue(activity.findViewById<TextView>(R.id.eula_view).text.startsWith("Licence agreement"))
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.agreeStatementToU)
        activity.await(TouFragment::class.java)
        // The terms load into a WebView asynchronously, so the shadow's last loaded URL is polled
        // until it ends with the English terms page.
        assertTrue(AppHarness.waitUntil { shadowOf(activity.findViewById<WebView>(R.id.webview_tou)).lastLoadedUrl?.endsWith("/pages/tou/en") == true })
        activity.onBackPressedDispatcher.onBackPressed()
        toPrivacyPolicy(activity)
        // Passes the service-improvement-develop opt-in key, which is the only opt-in asserted
        // true below.
        AppHarness.agreePrivacyPolicy(activity, "optin_service_improvement_develop")

        activity.await(GuideService1Fragment::class.java)
        activity.click(R.id.next_tv)
        activity.await(GuideService2Fragment::class.java)
        activity.click(R.id.service_start_btn)
        // Sign-in comes after the second guide's start button, and the cloud-backup guide follows
        // it.
        AppHarness.signIn(activity)
        activity.await(GuideCloudBackupFragment::class.java)
        activity.click(R.id.wifi_only_rb)
        // Save is a menu item rather than a view, so it is clicked through the shadow activity.
        shadowOf(activity).clickMenuItem(R.id.action_save_uploadnetwork)
        // Confirming the new-account dialog ends setup and leads to the project list.
        activity.awaitDialog<RootFragment.SignInNewAccountDialogFragment>().clickPositive()
        activity.await(ProjectListFragment::class.java)

        assertEquals(1, appPrefs.agreedEulaVersion)
        assertEquals(1, appPrefs.agreedTouVersion)
        assertEquals(1, appPrefs.agreedPpVersion)
        assertEquals(true, appPrefs.agreedOptIn.serviceImprovementDevelop)
        assertEquals(false, appPrefs.firstSignInStatus) // the device's agreement went to the service
        assertEquals("WIFI_ONLY", appPrefs.uploadNetwork?.name)
        // First-run setup: user.json and the sample project with its picture reach the service
        assertTrue(AppHarness.cloudGet(cloud, "/api/file/v1/local-user-1/userdata").second.contains("visualstory/user.json"))
        // The sample project reaches the service asynchronously, so the folder list is polled
        // until it reports one item.
        assertTrue(AppHarness.waitUntil { AppHarness.cloudGet(cloud, "/api/wedding/v1/groupwork/folders").second.contains("\"item_count\":1") })
    }

    @Test
    fun aSignedInUserWhoseOptInChangedAtTheServiceAgreesAgain() {
        // Keeps the controller so the first activity can be destroyed before the relaunch below.
        val (controller, cloud) = AppHarness.signedInMain()
        // Another device stores other opt-ins; the next launch here asks for the policy again
        (URL("${cloud.url}/api/v1/users/local-user-1/apps/visualstory/privacy_policy_status").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            setRequestProperty("Authorization", "Bearer ${AppHarness.accessToken()}")
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write(("{\"region_group\":\"global\",\"version\":1,\"agree_date\":\"2024-01-01T00:00:00.000Z\"," +
                "\"optin\":{\"optin_service_improvement_develop\":false,\"optin_service_improvement_customize\":false,\"optin_notification_delivery\":false}}").toByteArray()) }
            // The PUT must succeed before the relaunch; otherwise the next launch would find
            // nothing changed to ask about.
            assertEquals(200, responseCode)
        }
        // Taking the first activity through pause, stop and destroy before starting a new one
        // simulates a fresh launch of the app.
        controller.pause().stop().destroy()
        val activity = AppHarness.startMain().get()
        // The relaunch raises an alert that must be confirmed before the policy screen appears.
        AppHarness.clickLatestAlert()
        activity.await(StartAppPPFragment::class.java)
        AppHarness.agreePrivacyPolicy(activity, "optin_notification_delivery")
        activity.await(ProjectListFragment::class.java)

        // Reads the status back from the cloud for the stored user. The service and the device
        // must both hold exactly the opt-in chosen in the new agreement, not the values written by
        // the PUT above.
        val atService = runBlocking { imagingEdge.getUserPrivacyPolicyStatus(userInfoStorage.userID!!, APP_TYPE, "US", "en", false) }
        assertEquals(OptIn(false, false, true), atService.agreedOptIn)
        assertEquals(OptIn(false, false, true), appPrefs.agreedOptIn)
    }

    @Test
    fun newTermsOfUseAreAgreedOnTheNextLaunch() {
        val (controller, _) = AppHarness.signedInMain()
        controller.pause().stop().destroy()
        appPrefs.agreedTouVersion = 0 // the service's terms (version 1) are newer than the ones agreed
        val activity = AppHarness.startMain().get()
        activity.await(WelcomeFragment::class.java)
        // Only the start button is needed here: no alert or policy screen is handled, and the
        // updated terms version is stored on the way to the project list.
        activity.click(R.id.welcome_start_btn)
        activity.await(ProjectListFragment::class.java)
        assertEquals(1, appPrefs.agreedTouVersion)
    }

    @Test
    fun aChangedRegionIsAgreedAgainWithItsPrivacyPolicy() {
        val (controller, cloud) = AppHarness.signedInMain()
        controller.pause().stop().destroy()
        userInfoStorage.region = "JP" // chosen in another app that shares the store
        val activity = AppHarness.startMain().get()
        activity.await(WelcomeFragment::class.java)
        // The welcome screen shows the region-change reason string instead of its usual text.
        assertEquals(activity.getString(R.string.strid_after_change_region_desc), activity.findViewById<TextView>(R.id.welcome_screen_reason).text)
        activity.click(R.id.welcome_start_btn)
        AppHarness.clickLatestAlert()
        activity.await(StartAppPPFragment::class.java)
        AppHarness.agreePrivacyPolicy(activity)
        activity.await(ProjectListFragment::class.java)

        // The agreement is recorded for the new region: JP for the EULA and the jp region group
        // for the policy. The cloud, queried with JP and ja, reports that no further update is
        // needed.
        assertEquals("JP", appPrefs.agreedEulaRegion)
        assertEquals("jp", appPrefs.agreedPpRegionGroup?.value)
        assertTrue(AppHarness.cloudGet(cloud, "/api/v1/users/local-user-1/apps/visualstory/privacy_policy_status?country=JP&lang=ja")
            .second.contains("\"is_update_needed\":false"))
    }

    @Test
    fun anUpdateRequiredBeforeItsLimitCanWait() {
        // With a limit not yet reached, the limited dialog's positive button means later, and the
        // normal launch continues to the welcome screen.
        startCloudRequiringUpdate("20991231T0000")
        val activity = AppHarness.startMain().get()
        activity.awaitDialog<ForceUpdateWithLimitDialogFragment>().clickPositive() // later
        activity.await(WelcomeFragment::class.java)
    }

    @Test
    fun anUpdateRequiredAfterItsLimitBlocksTheApp() {
        // With the limit passed, the blocking dialog's positive button opens the store page and
        // finishes the activity, leaving RootFragment shown so that no other screen opened.
        startCloudRequiringUpdate("20200101T0000")
        val activity = AppHarness.startMain().get()
        activity.awaitDialog<ForceUpdateDialogFragment>().clickPositive()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.endsWith("/pages/store"))
        assertTrue(activity.isFinishing)
        assertTrue(activity.currentFragment() is RootFragment)
    }

    @Test
    fun offlineWithNoEarlierAgreementTheAppFinishes() {
        AppHarness.startCloud()
        // Launches without a network. With no earlier agreement, starting cannot reach the
        // service, so the finish dialog closes the app and no policy version is stored.
        val activity = AppHarness.startMain(online = false).get()
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.welcome_start_btn)
        activity.awaitDialog<FinishDialogFragment>().clickPositive()
        assertTrue(activity.isFinishing)
        assertNull(appPrefs.agreedPpVersion)
    }

    @Test
    fun aPrivacyPolicyRedirectWithoutServerDateIsAnError() {
        AppHarness.startCloud()
        val activity = AppHarness.startMain().get()
        toPrivacyPolicy(activity)
        val webView = activity.findViewById<WebView>(R.id.webview_pp)
        // Hands the WebView client the policy redirect directly, carrying an empty opt-in object
        // (URL-encoded braces) and no server date. The app must treat this as an error, show the
        // finish dialog and store no policy version.
        webView.webViewClient.shouldOverrideUrlLoading(webView, AppHarness.request("$PP_REDIRECT_URL?optin=%7B%7D"))
        activity.awaitDialog<FinishDialogFragment>()
        assertNull(appPrefs.agreedPpVersion)
    }
}
