package jp.co.draratro.imagingedgemobile.visualstory.ui.root

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.net.URL
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ui.eula.EULAFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideCloudBackupFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService1Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService2Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.pp.StartAppPPFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.termsofuse.TouFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    private fun MainActivity.await(what: Class<*>) =
        assertTrue("no ${what.simpleName}: ${currentFragment()}", AppHarness.waitUntil { what.isInstance(currentFragment()) })

    private fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun aNewUserAgreesSignsInAndReachesTheProjectList() {
        AppHarness.startCloud()
        val activity = AppHarness.startMain().get()
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.agreeStatementEula)
        activity.await(EULAFragment::class.java)
        assertTrue(activity.findViewById<TextView>(R.id.eula_view).text.startsWith("Licence agreement"))
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.agreeStatementToU)
        activity.await(TouFragment::class.java)
        assertTrue(AppHarness.waitUntil { shadowOf(activity.findViewById<WebView>(R.id.webview_tou)).lastLoadedUrl?.endsWith("/pages/tou/en") == true })
        activity.onBackPressedDispatcher.onBackPressed()
        activity.await(WelcomeFragment::class.java)
        activity.click(R.id.welcome_start_btn)

        // The privacy policy must be read first: its page is played as the browser would
        assertTrue(AppHarness.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        activity.await(StartAppPPFragment::class.java)
        val webView = activity.findViewById<WebView>(R.id.webview_pp)
        val page = shadowOf(webView).lastLoadedUrl
        val serverDate = Regex("name=server_date value=\"([^\"]+)\"").find(URL(page).readText())!!.groupValues[1]
        val agreed = AppHarness.followRedirect(URL(URL(page), "/clients/pp/agree?server_date=$serverDate&optin_service_improvement_develop=1").toString())
        webView.webViewClient.shouldOverrideUrlLoading(webView, AppHarness.request(agreed))

        activity.await(GuideService1Fragment::class.java)
        activity.click(R.id.next_tv)
        activity.await(GuideService2Fragment::class.java)
        activity.click(R.id.service_start_btn)
        AppHarness.signIn(activity)
        activity.await(GuideCloudBackupFragment::class.java)
        activity.click(R.id.wifi_only_rb)
        shadowOf(activity).clickMenuItem(R.id.action_save_uploadnetwork)
        assertTrue(AppHarness.waitUntil {
            (activity.supportFragmentManager.findFragmentById(R.id.MainHostFragment)!!.childFragmentManager
                .findFragmentByTag("SignInNewAccountDialogFragment") as? RootFragment.SignInNewAccountDialogFragment)
                ?.view?.findViewById<View>(R.id.btn_positive)?.performClick() != null
        })
        activity.await(ProjectListFragment::class.java)

        assertEquals(1, appPrefs.agreedEulaVersion)
        assertEquals(1, appPrefs.agreedTouVersion)
        assertEquals(1, appPrefs.agreedPpVersion)
        assertEquals(true, appPrefs.agreedOptIn.serviceImprovementDevelop)
        assertEquals("WIFI_ONLY", appPrefs.uploadNetwork?.name)
    }
}
