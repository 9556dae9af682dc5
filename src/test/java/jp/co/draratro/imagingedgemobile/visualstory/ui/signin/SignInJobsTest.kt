package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import jp.co.draratro.imagingedgemobile.visualstory.APP_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.OptIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    /** A user who agreed on this device signs in: tokens and profile are stored, the agreement goes to the service. */
    @Test
    fun aUserSignsInAndReachesTheProjectList() {
        AppHarness.signedInMain()
        assertFalse(runBlocking { imagingEdge.isNotSignedIn() })
        assertEquals("local-user-1", userInfoStorage.userID?.value)
        assertEquals("photographer@example.com", userInfoStorage.email)
        val atService = runBlocking { imagingEdge.getUserPrivacyPolicyStatus(userInfoStorage.userID!!, APP_TYPE, "US", "en", false) }
        assertEquals(1, atService.agreedVersion)
        assertEquals(OptIn(true, true, false), atService.agreedOptIn)
        assertFalse(appPrefs.firstSignInStatus)
        assertFalse(appPrefs.needShowGuideService)
    }
}
