package jp.co.draratro.imagingedgemobile.visualstory

import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start: a new user opens the app and reaches the welcome screen (EULA and region), the app
 * survives pause and resume. It prints what the screen shows and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun aNewUserReachesTheWelcomeScreen() {
        AppHarness.startCloud()
        val controller = AppHarness.startMain()
        val activity = controller.get()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is WelcomeFragment })

        controller.pause().resume()
        AppHarness.waitUntil(500) { false }
        assertTrue(activity.currentFragment() is WelcomeFragment)

        println("Screen: " + activity.currentFragment()!!.javaClass.simpleName)
        AppHarness.visibleTexts(activity.window.decorView).forEach { println("  $it") }
        AppHarness.screenshot(activity, File("target/screenshot.png"))
        println("Screenshot: target/screenshot.png")
    }
}
