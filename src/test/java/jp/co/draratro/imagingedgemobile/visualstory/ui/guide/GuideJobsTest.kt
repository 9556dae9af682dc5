/*
 * Opens the guide index from the drawer and checks each guide in it. For every entry the expected
 * screen must appear. For guides with a pager, the page count must match and the first page's view
 * must exist, and back must return to the index. A second test checks that the FAQ item starts a
 * view intent for FAQ_URL.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.guide

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.FAQ_URL
import jp.co.draratro.imagingedgemobile.visualstory.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The guide index from the drawer and each guide it opens (with its pages), and the FAQ in the browser. */
@RunWith(RobolectricTestRunner::class)
class GuideJobsTest {
    /**
     * After each test this stops the cloud that signedInMain started.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * Describes one index entry and its screen. pager, firstPage and pages are set together for
     * paged guides; a null pager skips the page checks.
     */
    private class Guide(val entry: Int, val screen: Class<out Fragment>, val pager: Int? = null, val firstPage: Class<out Fragment>? = null, val pages: Int = 0)

    @Test
    fun everyGuideOpensFromTheGuideIndex() {
        val activity = AppHarness.signedInMain().first.get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_guide, 0)
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideFragment })

        listOf(
            Guide(R.id.about_this_application, GuideApplicationFragment::class.java, R.id.guide_application, GuideApplication1Fragment::class.java, 3),
            Guide(R.id.manage_image, GuideManageImagesFragment::class.java),
            Guide(R.id.connect_camera, GuideConnectToCameraFragment::class.java),
            Guide(R.id.wifi_access, GuideWifiFragment::class.java, R.id.guide_wifi, GuideWifi1Fragment::class.java, 2),
            Guide(R.id.tethering_connect, GuideTetheringFragment::class.java, R.id.guide_tethering, GuideTethering1Fragment::class.java, 2),
            Guide(R.id.camera_settings, GuideCameraSettingsFragment::class.java),
            Guide(R.id.live_gallery, GuideLiveGalleryFragment::class.java, R.id.guide_live_gallery, GuideLiveGallery1Fragment::class.java, 2),
            Guide(R.id.efficient_selection, GuideEfficientSelectionFragment::class.java, R.id.guide_efficient_selection, GuideEfficientSelection1Fragment::class.java, 3),
            Guide(R.id.movie_trimming, GuideMovieTrimmingFragment::class.java),
            Guide(R.id.event_view, GuideEventViewFragment::class.java),
            Guide(R.id.highlight_images, GuideHighlightImagesFragment::class.java),
        ).forEach { guide ->
            activity.findViewById<View>(guide.entry).performClick()
            // The screen's simple name is the failure message, so a failure names the guide.
            assertTrue(guide.screen.simpleName, AppHarness.waitUntil { guide.screen.isInstance(activity.currentFragment()) })
            if (guide.pager != null) {
                // The pager's adapter must hold exactly the expected number of pages.
                assertEquals(guide.pages, activity.findViewById<ViewPager2>(guide.pager).adapter!!.itemCount)
                // firstPage!! holds because every entry with a pager also has a first page. The
                // page fragment must have a view, not just exist.
                assertTrue(AppHarness.waitUntil { activity.supportFragmentManager.fragments.any { guide.firstPage!!.isInstance(it) && it.view != null } })
            }
            // Back must return to the index before the next entry is clicked.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(AppHarness.waitUntil { activity.currentFragment() is GuideFragment })
        }
    }

    @Test
    fun theFaqOpensInTheBrowser() {
        val activity = AppHarness.signedInMain().first.get()
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_faq, 0)
        // nextStartedActivity returns the recorded intent and removes it; if none was started, the
        // next line fails.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The intent's data must be FAQ_URL exactly.
        assertEquals(FAQ_URL.toString(), intent.dataString)
    }
}
