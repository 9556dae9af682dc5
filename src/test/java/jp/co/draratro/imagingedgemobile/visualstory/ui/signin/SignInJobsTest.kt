/*
 * Drives the app's sign-in flow under Robolectric through AppHarness, which builds the screens and
 * serves a local cloud that tearDown stops after each test. Each test first reaches a point in the
 * flow, either signed in on the main screen or on the sign-in page. It then acts on dialogs or the
 * WebView and checks where the app ends up: the current fragment, the stored user data, the
 * preferences and the sign-in state reported by imagingEdge.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import android.webkit.WebView
import androidx.preference.PreferenceManager
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.SIGN_IN_REDIRECT_URL
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService2Fragment
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootFragment
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.UserID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    /**
     * Stops the harness's cloud after every test, so none is left running into the next one.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /** A user who agreed on this device signs in: tokens and profile are stored, the agreement goes to the service. */
    @Test
    fun aUserSignsInAndReachesTheProjectList() {
        AppHarness.signedInMain()
        assertFalse(runBlocking { imagingEdge.isNotSignedIn() })
        assertEquals("local-user-1", userInfoStorage.userID?.value)
        assertEquals("photographer@example.com", userInfoStorage.email)
        // Reads the agreement back from the service rather than from local storage, so this checks
        // that the agreement was sent; the trailing arguments are region and language strings and
        // a flag passed as false.
        val atService = runBlocking { imagingEdge.getUserPrivacyPolicyStatus(userInfoStorage.userID!!, APP_TYPE, "US", "en", false) }
        assertEquals(1, atService.agreedVersion)
        assertEquals(OptIn(true, true, false), atService.agreedOptIn)
        // A completed sign-in leaves both flags false.
        assertFalse(appPrefs.firstSignInStatus)
        assertFalse(appPrefs.needShowGuideService)
    }

    /** Another account used the app here before: its data is reset and the user is told, then the setup goes on. */
    @Test
    fun signingInWithAnotherAccountResetsTheEarlierOnesData() {
        // Seeds what an earlier account left behind: a different last user, a non-default upload
        // network and a filter preference, each of which the reset must undo.
        appPrefs.lastUserID = UserID("earlier-user")
        appPrefs.uploadNetwork = UploadNetwork.WIFI_ONLY
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("KEY_FILTER_STATE_ALL", "x").commit()
        // signIntoApp returns a pair whose first item holds the activity.
        val activity = AppHarness.signIntoApp().first.get()
        // Accepts the alert shown first, then the new-account dialog; both must be confirmed
        // before the setup can reach the project list.
        AppHarness.clickLatestAlert()
        activity.awaitDialog<RootFragment.SignInNewAccountDialogFragment>().clickPositive()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is ProjectListFragment })

        // The last user now names the new account, the upload network is back to ALWAYS and the
        // filter key is gone from the default preferences.
        assertEquals("local-user-1", appPrefs.lastUserID?.value)
        assertEquals(UploadNetwork.ALWAYS, appPrefs.uploadNetwork)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("KEY_FILTER_STATE_ALL"))
    }

    @Test
    fun closingTheSignInPageGoesBackToTheGuide() {
        // Waits until the WebView has loaded a URL, so its client is set up before the redirect is
        // handed to it.
        val activity = AppHarness.toSignIn().first.get()
        assertTrue(AppHarness.waitUntil { activity.findViewById<WebView>(R.id.webview_signin)?.let { shadowOf(it).lastLoadedUrl } != null })
        val webView = activity.findViewById<WebView>(R.id.webview_signin)
        // Calls the WebView's client directly with the redirect URL, as a navigation by the page
        // would; with this code the test expects a return to the guide and no stored sign-in.
        webView.webViewClient.shouldOverrideUrlLoading(webView, AppHarness.request("$SIGN_IN_REDIRECT_URL?code=100104"))
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideService2Fragment })
        assertTrue(runBlocking { imagingEdge.isNotSignedIn() })
    }

    @Test
    fun duringMaintenanceTheSignInPageIsNotShown() {
        // Rewrites the service status JSON so it reports the service as unavailable, which leads
        // to an alert instead of the sign-in page.
        val activity = AppHarness.toSignIn { it.replace("\"is_available\": true", "\"is_available\": false") }.first.get()
        AppHarness.clickLatestAlert()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideService2Fragment })
        // A WebView that was never created is replaced by a new one whose last loaded URL is also
        // null, so the check passes only if no page was loaded.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.webview_signin) ?: WebView(activity)).lastLoadedUrl)
    }
}
