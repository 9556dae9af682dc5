/*
 * Checks the two ways a signed-in user gets signed out: the account screen's button with its
 * confirmation dialog, and the session ending at the local cloud while the app runs. Both tests
 * end on GuideService2Fragment. The first also checks at the cloud that the old token is refused
 * and that the stored user ID and email are cleared. profileStatus sends its own GET with a bearer
 * token, separate from the app's client, so it reads the token's validity from the server side.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.account

import android.view.View
import com.google.android.material.navigation.NavigationView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.SignedOutDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService2Fragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignOutJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    /** The status of GET /api/v1/user/me at the cloud with [token]. */
    private fun profileStatus(cloud: LocalCloud, token: String) =
        (URL("${cloud.url}/api/v1/user/me").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            // Reading responseCode sends the request and waits for the answer; the connection is
            // closed once it has been read.
            responseCode.also { disconnect() }
        }

    @Test
    fun aUserSignsOutFromTheAccountScreen() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        val token = AppHarness.accessToken()
        // A 200 here proves the token works, so the 401 after signing out comes from the sign-out
        // itself.
        assertEquals(200, profileStatus(cloud, token))

        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.navgraph_account, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is AccountFragment })
        activity.findViewById<View>(R.id.btn_sign_out).performClick()
        activity.awaitDialog<AccountFragment.ConfirmSignOutDialogFragment>().clickPositive()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideService2Fragment })

        assertEquals(401, profileStatus(cloud, token))
        // runBlocking because isNotSignedIn is a suspend function.
        assertTrue(runBlocking { imagingEdge.isNotSignedIn() })
        assertNull(userInfoStorage.userID)
        assertNull(userInfoStorage.email)
    }

    @Test
    fun anEndedSessionSignsTheUserOut() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        // The session ends at the service (signed out elsewhere); the next call on a worker thread fails
        (URL("${cloud.url}/api/v1/oauth2/token").openConnection() as HttpURLConnection).run {
            // A DELETE on the token endpoint with the app's current token ends the session at the
            // cloud; reading responseCode makes sure this request has gone out before the app's
            // next call.
            requestMethod = "DELETE"
            setRequestProperty("Authorization", "Bearer ${AppHarness.accessToken()}")
            responseCode.also { disconnect() }
        }
        // The profile call runs on its own thread, leaving the main thread free to wait for the
        // dialog. Its failure with the ended session is what brings up SignedOutDialogFragment.
        thread { runBlocking { imagingEdge.getUserProfile() } }
        activity.awaitDialog<SignedOutDialogFragment>().clickPositive()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideService2Fragment })
    }
}
