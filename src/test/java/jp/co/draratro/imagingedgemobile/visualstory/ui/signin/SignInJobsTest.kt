package jp.co.draratro.imagingedgemobile.visualstory.ui.signin

import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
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

    @Test
    fun aReturningUserSignsInAndReachesTheProjectList() {
        AppHarness.signedInMain()
        assertFalse(runBlocking { imagingEdge.isNotSignedIn() })
        assertEquals("local-user-1", userInfoStorage.userID?.value)
    }
}
