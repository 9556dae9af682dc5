package jp.co.draratro.imagingedgemobile.visualstory.news

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The news feed of the local service: the drawer badge, the notification of an important entry, and the news page that both open. */
@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun unreadNewsSetsTheBadgeAndAnImportantEntryNotifiesAndOpensTheNewsPage() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        val badge = { activity.binding.navView.menu.findItem(R.id.nav_notifications).actionView!!.findViewById<View>(R.id.badge) }
        assertTrue(AppHarness.waitUntil { appPrefs.unreadNewsExists && badge().visibility == View.VISIBLE })

        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val notification = notifications.getNotification(NotificationId.NEWS.ordinal)
        assertEquals(activity.getString(R.string.strid_message_important_notifications, "1"),
            notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The user taps the notification: its service opens the news page and clears the unread mark.
        Robolectric.buildService(NewsNotificationService::class.java, shadowOf(notification.contentIntent).savedIntent).create().startCommand(0, 1)
        assertEquals("${cloud.url}/news/", shadowOf(activity.application).nextStartedActivity.dataString)
        assertFalse(appPrefs.unreadNewsExists)

        // The drawer's notifications item opens the same page and takes the badge down.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_notifications, 0)
        assertEquals("${cloud.url}/news/", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(View.GONE, badge().visibility)

        // Back in the app, news already seen neither sets the badge nor notifies again.
        activity.getSystemService(NotificationManager::class.java).cancelAll()
        controller.pause().resume()
        AppHarness.waitUntil(1000) { false }
        assertEquals(View.GONE, badge().visibility)
        assertNull(notifications.getNotification(NotificationId.NEWS.ordinal))
    }
}
