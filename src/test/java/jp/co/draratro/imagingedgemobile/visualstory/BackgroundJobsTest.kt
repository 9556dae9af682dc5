package jp.co.draratro.imagingedgemobile.visualstory

import android.app.NotificationManager
import android.app.usage.StorageStatsManager
import android.net.Uri
import android.os.Looper
import android.os.storage.StorageManager
import androidx.startup.InitializationProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The jobs without a screen (the app log upload is in LegalJobsTest, after the opt-in): the notice ping, storage warnings and the provider for sibling apps. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theNoticePingGoesOutOnResumeWithTheSignedInUser() {
        // What the platform does at process start through the manifest's InitializationProvider
        // (Robolectric makes providers only on first use): VSApplication hears the process resume.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "jp.co.draratro.imagingedgemobile.visualstory.androidx-startup")
        val (controller, cloud) = AppHarness.signedInMain()
        fun leave() {
            controller.pause().stop()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the process's pause follows the activity's
        }
        try {
            leave()
            controller.start().resume()
            assertTrue(AppHarness.waitUntil { cloud.noticePings.any { "IE_SERVICE_ID=local-user-1" in it } })
            assertTrue(cloud.noticePings.last().contains("GUID=${userInfoStorage.uuid}"))
        } finally {
            // The process lifecycle outlives this application: leave it stopped, as the next test's app expects.
            leave()
        }
    }

    @Test
    fun lowStorageIsNotifiedOnceUntilSpaceComesBack() {
        val controller = AppHarness.signedInMain().first
        val activity = controller.get()
        val storage = shadowOf(activity.getSystemService(StorageStatsManager::class.java))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        fun resumeWithFree(bytes: Long) {
            storage.setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, bytes, 64_000_000_000L)
            controller.pause().resume()
        }
        fun warning() = notifications.getNotification(NotificationId.NO_STORAGE.ordinal)

        resumeWithFree(499_000_000L)
        assertEquals(activity.getString(R.string.strid_dlg_sp_no_storage1_aos), warning().extras.getCharSequence("android.text").toString())
        activity.getSystemService(NotificationManager::class.java).cancelAll()
        resumeWithFree(400_000_000L)
        assertNull(warning())
        resumeWithFree(500_000_000L)
        resumeWithFree(400_000_000L)
        assertTrue(warning() != null)
        resumeWithFree(8_000_000_000L)
    }

    @Test(expected = SecurityException::class)
    fun theProviderRefusesAnUnknownCaller() {
        val context = AppHarness.startMain().get()
        context.contentResolver.query(Uri.parse("content://jp.co.draratro.imagingedgemobile.visualstory.provider"),
            arrayOf("uuid", "access_token"), null, null, null)
    }
}
