/*
 * Checks the drawer's legal screens on a signed-in main activity. The agreement text is compared
 * with the bundled asset, and the terms page's URL with the harness cloud. The privacy opt-ins are
 * checked as recorded both at the service and in the prefs. A further test stops and restarts the
 * activity while the privacy screen is open, then waits for its page to load.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.eula

import android.webkit.WebView
import android.widget.TextView
import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import jp.co.draratro.imagingedgemobile.visualstory.ui.pp.HomePPFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.termsofuse.TouFragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.OptIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The licence agreement, the terms of use and the privacy policy from the drawer. */
@RunWith(RobolectricTestRunner::class)
class LegalJobsTest {
    /**
     * After each test this stops the cloud that signedInMain started.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theAgreementAndTheTermsOfUseOpenFromTheDrawer() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        // performIdentifierAction runs the drawer item as if it were tapped.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_eula, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is EULAFragment })
        // The whole asset text, whitespace included, must equal the text shown.
        assertEquals(activity.assets.open("eula/Sony_EULA_US.txt").reader().readText(), activity.findViewById<TextView>(R.id.eula_view).text.toString())

        activity.binding.navView.menu.performIdentifierAction(R.id.nav_tou, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is TouFragment })
        val tou = activity.findViewById<WebView>(R.id.webview_tou)
        // Waits because the page loads after the screen appears.
        assertTrue(AppHarness.waitUntil { shadowOf(tou).lastLoadedUrl != null })
        // The URL is built from cloud.url, so the page is expected from the test server.
        assertEquals("${cloud.url}/pages/tou/en", shadowOf(tou).lastLoadedUrl)
    }

    @Test
    fun optingInFromThePrivacyPolicyIsRecordedAtTheServiceAndUploadsTheAppLog() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_home_pp, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is HomePPFragment })
        // Waits until the privacy page's WebView has loaded a URL before agreeing.
        assertTrue(ProjectJobs.await(step = 10) { shadowOf(activity.findViewById<WebView>(R.id.webview_pp)).lastLoadedUrl != null })

        // Agrees with the two named opt-ins chosen.
        AppHarness.agreePrivacyPolicy(activity, "optin_service_improvement_develop", "optin_notification_delivery")

        assertTrue(AppHarness.waitUntil { activity.currentFragment() is ProjectListFragment })
        // Reads back from the service, through the app's client, the status stored for this user.
        val status = runBlocking { imagingEdge.getUserPrivacyPolicyStatus(userInfoStorage.userID!!, APP_TYPE, "US", "en", true) }
        // The same three values must be stored at the service and in appPrefs.
        assertEquals(OptIn(true, false, true), status.agreedOptIn)
        assertEquals(OptIn(true, false, true), appPrefs.agreedOptIn)

        // With the opt-in for service improvement, the app log of the screens goes to the service while online.
        assertTrue(AppHarness.waitUntil { cloud.clientLogs.isNotEmpty() })
        // The first log is passed as the message, so a failure shows what was sent.
        assertTrue(cloud.clientLogs.first(), cloud.clientLogs.first().startsWith("visualstory operationlog "))
    }

    @Test
    fun thePrivacyPolicyLoadsWhenTheAppComesBackWhileItsCheckWasRunning() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_home_pp, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is HomePPFragment })
        // Takes the activity through pause and stop, then back through start and resume, while the
        // screen's check may still be running.
        controller.pause().stop()
        controller.start().resume()
        assertTrue(ProjectJobs.await(step = 10) { shadowOf(activity.findViewById<WebView>(R.id.webview_pp)).lastLoadedUrl != null })
    }
}
