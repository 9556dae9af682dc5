/*
 * Drives a project's live gallery from the UI against the local cloud started by signedInMain.
 * Results are checked at the service through the app's client (imagingEdge), or on the public page
 * by plain HTTP to the cloud's url. ProjectJobs supplies the steps to create the project, open its
 * gallery, wait, and press dialog buttons. openPanel reaches the upload panel through the
 * gallery's action_upload menu item. liveParty skips the UI steps, publishing and starting the
 * gallery through the client instead.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.net.HttpURLConnection
import java.net.URL
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.LiveStatus
import net.draratro.imagingedge.FolderID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The live gallery from the start, against the local cloud: its URL published from the settings
 * screen (within the Free plan's count) with its settings, then live uploading started, paused,
 * resumed and ended from the gallery's panel, its contents deleted and viewers' likes shown.
 */
@RunWith(RobolectricTestRunner::class)
class LiveGalleryJobsTest {
    /**
     * Stops the local cloud after each test.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * Null while any other screen is current, so the awaits can poll for the return to the live
     * gallery settings.
     */
    private fun MainActivity.settings() = currentFragment() as? LiveGallerySettingsFragment

    /**
     * Null when the view isn't in the layout, so text checks can wait without throwing.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /** The project's gallery (past its first-visit guide) and its live gallery panel. */
    private fun MainActivity.openPanel(name: String): View {
        ProjectJobs.openGallery(this, name)
        shadowOf(this).clickMenuItem(R.id.action_upload)
        assertTrue(ProjectJobs.await { dialogs().any { it is LiveGalleryUploadPanel } })
        // The panel is a dialog fragment; its view is returned so callers can find the panel's
        // buttons in it.
        return dialogs().first { it is LiveGalleryUploadPanel }.requireView()
    }

    private fun MainActivity.saveMenu() {
        shadowOf(this).clickMenuItem(R.id.action_save)
        // The condition never holds: this only waits out 300 so the save can finish.
        ProjectJobs.await(300) { false }
    }

    @Test
    fun theOwnerPublishesTheLiveGalleryAndSetsItUp() {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        // newProject gives the new folder's id, which the URL and the service calls below use.
        val id = ProjectJobs.newProject(activity, "Party")
        activity.openPanel("Party").findViewById<View>(R.id.live_settings_or_share).performClick()
        assertTrue(ProjectJobs.await { activity.settings()?.view?.findViewById<View>(R.id.btn_create)?.isClickable == true })

        activity.findViewById<View>(R.id.btn_create).performClick()
        // Confirms, with its positive button, the dialog that btn_create raised.
        ProjectJobs.pressButton(DialogInterface.BUTTON_POSITIVE)
        // A live gallery's public page is the cloud's url, then /live/, then the folder id.
        val url = "${cloud.url}/live/${id.value}"
        assertTrue(ProjectJobs.await { activity.text(R.id.live_gallery_url_tv) == url })
        // Closes the dialog left open after publishing.
        ProjectJobs.clickDialog(activity, R.id.btn_positive)
        // The Free plan's count: one of its three live galleries is used.
        assertEquals(activity.getString(R.string.strid_item_remain_times_of_live_gallery_creation, "1", "3"), activity.text(R.id.gallery_creations_tv))

        activity.findViewById<View>(R.id.btn_share).performClick()
        // Sharing starts a chooser, so the share intent itself sits in its EXTRA_INTENT, with the
        // URL as EXTRA_TEXT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(url, shared.getStringExtra(Intent.EXTRA_TEXT))
        activity.findViewById<View>(R.id.btn_open).performClick()
        // Open starts a view of the URL itself.
        assertEquals(url, shadowOf(activity).nextStartedActivity.dataString)

        // Movie setting: only movies with shot marks go to the live gallery.
        activity.findViewById<View>(R.id.btn_movie_setting).performClick()
        // The option is found among the three rows by its label, not by its position.
        val shotMarks = activity.getString(R.string.strid_item_movie_to_deliver_live_gallery_shotmark)
        assertTrue(ProjectJobs.await { (activity.currentFragment() as? LiveGalleryMovieSettingFragment)?.view != null })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(ProjectJobs.await { list.childCount == 3 })
        (0 until list.childCount).map { list.getChildAt(it) }.first { shotMarks in AppHarness.visibleTexts(it) }.performClick()
        activity.saveMenu()
        // Saving returns to the settings, whose movie line now shows the chosen option.
        assertTrue(ProjectJobs.await { activity.settings() != null && activity.text(R.id.movie_detail) == shotMarks })

        // A password of 8..16 letters and digits is set, a shorter one refused, an empty one removes it.
        fun password(text: String) {
            // btn_set_password is clickable only once the settings screen is ready, so each call
            // starts from there.
            assertTrue(ProjectJobs.await { activity.settings()?.view?.findViewById<View>(R.id.btn_set_password)?.isClickable == true })
            activity.findViewById<View>(R.id.btn_set_password).performClick()
            assertTrue(ProjectJobs.await { (activity.currentFragment() as? LiveGalleryPasswordEditFragment)?.view != null })
            activity.findViewById<EditText>(R.id.edit_password_tv).setText(text)
            activity.saveMenu()
        }
        // Seven characters, one below the minimum of 8, so saving shows the input error and stays
        // on the password screen, where the next lines type again.
        password("abc1234")
        assertEquals(listOf(activity.getString(R.string.strid_dlg_save_project_settings_input_error)), ProjectJobs.dialogMessages(activity))
        ProjectJobs.clickDialog(activity, R.id.btn_positive)
        // Eight characters, the shortest accepted length.
        activity.findViewById<EditText>(R.id.edit_password_tv).setText("abcd1234")
        activity.saveMenu()
        assertTrue(ProjectJobs.await { activity.settings() != null })
        assertEquals("abcd1234", runBlocking { imagingEdge.getLiveGalleryPassword(id) })
        password("")
        assertTrue(ProjectJobs.await { activity.settings() != null })
        // With the password removed, the service answers 404. runCatching turns the exception into
        // a result; if there were no exception, null would be compared with 404 and fail.
        assertEquals(404, runCatching { runBlocking { imagingEdge.getLiveGalleryPassword(id) } }.exceptionOrNull()?.let { (it as ClientException).code })
    }

    @Test
    fun liveUploadingIsStartedPausedResumedAndEndedFromThePanel() {
        val activity = AppHarness.signedInMain().first.get()
        val id = ProjectJobs.newProject(activity, "Party")
        // Published through the client, so the panel opens on a gallery that is ready to start.
        runBlocking { imagingEdge.publishLiveGalleryUrl(id) }
        // A var, because press replaces it with the reopened panel's view.
        var panel = activity.openPanel("Party")

        /** Presses the panel's [button] showing [label] and confirms; the service then holds [tags]. */
        fun press(button: Int, label: Int, vararg tags: String) {
            val view = panel.findViewById<TextView>(button)
            // The label tells which state the button moves to; waiting for it keeps each press in
            // order.
            assertTrue(ProjectJobs.await { view.visibility == View.VISIBLE && view.isClickable && view.text == activity.getString(label) })
            view.performClick()
            assertTrue(ProjectJobs.await { activity.dialogs().any { it is LiveGalleryUploadPanel.LiveGalleryStateChangeDialog } })
            ProjectJobs.clickDialog(activity, R.id.btn_positive)
            // Only the live status tags are compared, as a set, so other folder tags and their
            // order don't matter.
            assertTrue(ProjectJobs.await { liveTags(id) == tags.toSet() })
            // The panel may still show the state it read while the change was under way (its re-read
            // is skipped while one runs): the user closes it and opens it again.
            if (activity.dialogs().any { it is LiveGalleryUploadPanel }) {
                panel.findViewById<View>(R.id.close).performClick()
                assertTrue(ProjectJobs.await { activity.dialogs().none { it is LiveGalleryUploadPanel } })
                shadowOf(activity).clickMenuItem(R.id.action_upload)
                assertTrue(ProjectJobs.await { activity.dialogs().any { it is LiveGalleryUploadPanel } })
                panel = activity.dialogs().first { it is LiveGalleryUploadPanel }.requireView()
            }
        }
        // Start: the event and live uploading both run.
        press(R.id.live_status_button, R.string.strid_item_live_start, "lvg_event_status:start", "lvg_live_status:start")
        // Pause ends live uploading only; the event goes on.
        press(R.id.live_status_button, R.string.strid_item_live_pause, "lvg_event_status:start", "lvg_live_status:end")
        // Resume starts live uploading again.
        press(R.id.live_status_button, R.string.strid_item_live_resume, "lvg_event_status:start", "lvg_live_status:start")
        // Ending the event, from its own button, ends both.
        press(R.id.event_status_button, R.string.button_end_event, "lvg_event_status:end", "lvg_live_status:end")
    }

    @Test
    fun viewersLikesShowInTheGalleryAndTheLiveContentsAreDeleted() {
        val (activity, cloud, id) = liveParty()
        // Three bytes suffice here: only the name on the page and the like count are checked.
        val photo = ProjectJobs.putContent(id, "DSC00001.JPG", byteArrayOf(1, 2, 3))
        val page = "${cloud.url}/live/${id.value}"
        // A viewer likes the photo on the live gallery's page.
        (URL("$page/${photo.value}/like").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            // Redirects are off, so the 302 itself is seen rather than the page it points to.
            instanceFollowRedirects = false
            assertEquals(302, responseCode)
        }
        // The photo of a started live gallery is listed on its public page.
        assertTrue("DSC00001.JPG" in URL(page).readText())

        val panel = activity.openPanel("Party")
        val grid = activity.findViewById<RecyclerView>(R.id.gallery)
        // A like count of 1 shows on one cell of the gallery grid.
        assertTrue(ProjectJobs.await {
            (0 until grid.childCount).any { grid.getChildAt(it).findViewById<TextView>(R.id.text_num_likes)?.text?.toString() == "1" }
        })

        panel.findViewById<View>(R.id.live_settings_or_share).performClick()
        assertTrue(ProjectJobs.await { activity.settings()?.view?.findViewById<View>(R.id.btn_delete_image)?.isClickable == true })
        activity.findViewById<View>(R.id.btn_delete_image).performClick()
        ProjectJobs.pressButton(DialogInterface.BUTTON_POSITIVE)
        // Deleting the live contents takes the photo off the public page.
        assertTrue(ProjectJobs.await { "DSC00001.JPG" !in URL(page).readText() })
    }

    @Test
    fun aPhotoIsDeletedFromTheLiveGalleryInTheViewer() {
        val (activity, cloud, id) = liveParty()
        // Real JPEGs from RetouchJobsTest are used here, since the viewer shows the photos.
        val photos = listOf("DSC00001.JPG", "DSC00002.JPG").associateWith { ProjectJobs.putContent(id, it, RetouchJobsTest.jpeg()) }
        val page = "${cloud.url}/live/${id.value}"
        assertTrue(photos.keys.all { it in URL(page).readText() })

        // The user opens one of the two photos from the gallery in the viewer.
        ProjectJobs.openGallery(activity, "Party")
        val grid = activity.findViewById<RecyclerView>(R.id.gallery)
        // Both photos carry the live icon, so both are on the live gallery.
        assertTrue(ProjectJobs.await { (0 until grid.childCount).count { grid.getChildAt(it).findViewById<View>(R.id.ic_live_selected)?.isShown == true } == 2 })
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<View>(R.id.ic_live_selected)?.isShown == true }
            .findViewById<View>(R.id.thumbnail).performClick()
        // The live button counts only while it is shown with a nonzero size; otherwise the lambda
        // returns null, so the same check first waits for it and later for it to go.
        val live = { activity.findViewById<View>(R.id.btn_live_gallery)?.takeIf { it.isShown && it.width > 0 && it.height > 0 } }
        assertTrue(ProjectJobs.await { activity.currentFragment() is ProjectContentFragment && live() != null })
        val name = activity.text(R.id.name)!!
        // The viewer may open either photo: the name it shows picks the content id, and other is
        // the photo that must stay on the page.
        val (photo, other) = photos.getValue(name) to photos.keys.single { it != name }
        fun tags() = runBlocking { imagingEdge.getContent(id, photo).tags }

        // Its live button asks first; Cancel changes nothing.
        live()!!.performClick()
        assertTrue(ProjectJobs.await { activity.dialogs().any { it is ConfirmDeleteContentFragment } })
        ProjectJobs.clickDialog(activity, R.id.btn_negative)
        // Checked right after Cancel, without waiting.
        assertTrue(activity.dialogs().none { it is ConfirmDeleteContentFragment } && "live_rejected:1" !in tags())
        assertTrue(name in URL(page).readText() && live() != null)

        // OK: the photo is rejected at the service, off the live page, still in the project; its live icon goes.
        live()!!.performClick()
        assertTrue(ProjectJobs.await { activity.dialogs().any { it is ConfirmDeleteContentFragment } })
        ProjectJobs.clickDialog(activity, R.id.btn_positive)
        // The service marks the photo rejected with a tag instead of deleting it.
        assertTrue(ProjectJobs.await { "live_rejected:1" in tags() && live() == null })
        // Both contents are still in the project.
        assertEquals(photos.keys, runBlocking { imagingEdge.getContentList(id) }.map { it.name }.toSet())
        // The page drops only the rejected photo.
        assertTrue(URL(page).readText().let { name !in it && other in it })
    }

    /** Signed in, with a new project "Party" whose live gallery is published and started. */
    private fun liveParty(): Triple<MainActivity, LocalCloud, FolderID> {
        val (controller, cloud) = AppHarness.signedInMain()
        val activity = controller.get()
        val id = ProjectJobs.newProject(activity, "Party")
        runBlocking {
            imagingEdge.publishLiveGalleryUrl(id)
            // START for both the event and live status: the gallery is uploading live.
            imagingEdge.updateLiveGalleryStatus(id, EventStatus.START, LiveStatus.START)
        }
        return Triple(activity, cloud, id)
    }

    private fun liveTags(id: FolderID): Set<String> = runBlocking {
        // Keeps the tags starting with these two prefixes, which covers the lvg_event_status and
        // lvg_live_status tags that press compares.
        imagingEdge.getFolder(id).tags.filter { it.startsWith("lvg_e") || it.startsWith("lvg_l") }.toSet()
    }
}
