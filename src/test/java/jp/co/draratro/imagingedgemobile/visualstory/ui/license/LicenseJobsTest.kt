/*
 * Walks from Settings in the navigation drawer to the list of licences and then to one licence
 * text. The test checks that exactly three licences are listed, in a fixed order, and that the MIT
 * text opens with its title in the action bar.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.license

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The open-source licences: Settings, the list of the shipped licence texts, one text. */
@RunWith(RobolectricTestRunner::class)
class LicenseJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theLicenceListOpensALicenceText() {
        val activity = AppHarness.signedInMain().first.get()
        // Opens Settings as the drawer's item would; the wait below isn't asserted, but the click
        // after it fails if license_info never appears.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        AppHarness.waitUntil { activity.findViewById<View>(R.id.license_info) != null }
        activity.findViewById<View>(R.id.license_info).performClick()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is LicenseListFragment })

        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppHarness.waitUntil { list.childCount == 3 })
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        assertEquals(listOf("Apache License 2.0", "BSD License", "MIT License"), titles)

        // The third row is the MIT licence, by the order checked above.
        list.getChildAt(2).performClick()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is LicenseDetailFragment })
        assertEquals("MIT License", activity.supportActionBar!!.title)
        assertTrue(activity.findViewById<TextView>(R.id.detail_text).text.contains("Permission is hereby granted"))
    }
}
