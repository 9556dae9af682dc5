/*
 * Robolectric tests of the settings screen reached from the navigation drawer of a signed-in
 * MainActivity. settings() starts the cloud session, chooses the drawer entry and waits for
 * SettingsFragment. Each test then drives one setting and checks what it stored in
 * userInfoStorage, appPrefs or ieRepository. The region test follows its restart dialog into a
 * second launch. The upload-network test makes every network report as cellular through the
 * ConnectivityManager shadow before switching options.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.settings

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.appcompat.app.AlertDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.welcome.WelcomeFragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The settings hub from the drawer: the region with its restart dialog, and the upload network. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Stops the cloud that settings() started through signedInMain.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    private fun settings(): MainActivity {
        val activity = AppHarness.signedInMain().first.get()
        // Chooses the drawer's settings entry through its menu, as tapping it would.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is SettingsFragment })
        return activity
    }

    @Test
    fun aNewRegionIsStoredAndAsksForARestart() {
        val activity = settings()
        activity.findViewById<View>(R.id.region_setting).performClick()
        // The region picker is a plain AlertDialog rather than a dialog fragment, so it is taken
        // from ShadowDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Finds Japan's position by its label, so the test does not depend on the order of the
        // list.
        val japan = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == "Japan" }
        dialog.listView.performItemClick(null, japan, japan.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The new region is stored at once, while the agreed EULA region stays US until it is
        // agreed again on the next launch.
        val restart = activity.awaitDialog<FinishDialogFragment>()
        assertEquals("JP", userInfoStorage.region)
        assertEquals("US", appPrefs.agreedEulaRegion)

        // The app closes; started again, it asks for the agreement of the new region.
        restart.clickPositive()
        assertTrue(activity.isFinishing)
        // The new launch opens on the welcome screen, where agreement for the new region begins.
        val again = AppHarness.startMain().get()
        assertTrue(AppHarness.waitUntil { again.currentFragment() is WelcomeFragment })
    }

    @Test
    fun wifiOnlyStopsTheProxyUploadOnAMobileNetworkAndAlwaysStartsIt() {
        val activity = settings()
        val manager = activity.getSystemService(ConnectivityManager::class.java)
        // Capabilities of a validated internet connection carried over cellular.
        val mobile = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
        // Every known network reports these capabilities, so the app sees only a mobile
        // connection.
        manager.allNetworks.forEach { shadowOf(manager).setNetworkCapabilities(it, mobile) }
        activity.findViewById<View>(R.id.cloud_upload).performClick()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is UploadNetworkSettingFragment })

        // Choosing Wi-Fi only is stored immediately and, on this mobile network, turns proxy
        // upload off.
        activity.findViewById<View>(R.id.wifi_only_rb).performClick()
        assertEquals(UploadNetwork.WIFI_ONLY, appPrefs.uploadNetwork)
        assertFalse(ieRepository.isProxyUploadEnabled)

        // Choosing always is stored and turns proxy upload back on, even though the network is
        // still mobile.
        activity.findViewById<View>(R.id.always_rb).performClick()
        assertEquals(UploadNetwork.ALWAYS, appPrefs.uploadNetwork)
        assertTrue(ieRepository.isProxyUploadEnabled)
    }
}
