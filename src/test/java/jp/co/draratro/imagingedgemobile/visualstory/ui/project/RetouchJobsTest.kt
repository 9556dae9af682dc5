/*
 * Drives the retouch screen end to end under Robolectric, using a photo put straight at the local
 * cloud. putPhoto creates the project PROJECT with one 480x320 JPEG, stored as both its proxy and
 * its 400 thumbnail. The activity is then paused, stopped and resumed so the list fetches again,
 * and openRetouch walks from the project's row through the gallery and the viewer to the retouch
 * button. The tests press the screen's buttons and read ProjectRetouchFragment's view model for
 * previews, filter values and transforms. Every wait goes through ProjectJobs.await, which
 * advances the main looper while polling, and check fails the test with the given message when a
 * wait times out.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.time.OffsetDateTime
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.retouch.FilterExposure
import net.draratro.imagingedge.retouch.FilterWhiteBalance
import net.draratro.imagingedge.retouch.Orientation
import net.draratro.imagingedge.retouch.Point
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.TransformRotate
import net.draratro.imagingedge.retouch.TransformTilt1
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Retouching a project's photo: the viewer's retouch button, sliders and effects, crop, Save, Back. */
@RunWith(RobolectricTestRunner::class)
class RetouchJobsTest {
    /**
     * Stops the local cloud after each test.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun retouchOnePhotoCropItAndSave() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        val (folder, content) = putPhoto()
        controller.pause().stop().start().resume() // the user comes back to the list: it is fetched again
        openRetouch(activity)
        val retouch = activity.currentFragment() as ProjectRetouchFragment
        val vm = retouch.viewModel
        // Waits for both a preview bitmap and a non-empty effect list before any button is
        // pressed.
        check(ProjectJobs.await { vm.proxy.value != null && vm.effectList.value!!.isNotEmpty() }) { "no preview" }

        // An effect: the preview is rendered again through RetouchEngine
        val shown = vm.proxy.value
        val effects = retouch.requireView().findViewById<RecyclerView>(R.id.effect_recycler_view)
        item(effects, 3).performClick()
        // !== compares by reference, so any newly set preview counts as rendered, even if its
        // pixels match the old one.
        check(ProjectJobs.await { vm.proxy.value !== shown }) { "the effect was not rendered" }
        // The chosen effect is kept and must later equal the effect saved at the service.
        val effect = vm.selectedRetouchEffect.value!!.effect!!

        // A filter: exposure up by five with the slider's plus button, then OK
        retouch.requireView().findViewById<View>(R.id.right_button).performClick()
        // Following the comments, filter item 0 is exposure, 1 is white balance and 2 is crop.
        item(retouch.requireView().findViewById(R.id.filter_recycler_view), 0).performClick()
        // Five presses on the plus button move exposure away from its default, which is all that
        // the check on saved.filters requires.
        repeat(5) { retouch.requireView().findViewById<View>(R.id.slider_plus).performClick() }
        retouch.requireView().findViewById<View>(R.id.right_button).performClick()
        // After OK the screen is back at the filter list, where the next filter is picked.
        assertEquals(RetouchUIStatus.FILTER_LIST, vm.retouchUIStatus.value)

        // White balance: temperature up by four, tint up by two (the tint filter runs the other way), then OK
        item(retouch.requireView().findViewById(R.id.filter_recycler_view), 1).performClick()
        // Four temperature steps and two tint steps give the saved FilterWhiteBalance(temp = 4,
        // tint = -2).
        repeat(4) { retouch.requireView().findViewById<View>(R.id.temp_plus).performClick() }
        repeat(2) { retouch.requireView().findViewById<View>(R.id.tint_plus).performClick() }
        retouch.requireView().findViewById<View>(R.id.right_button).performClick()

        // Crop: rotate a quarter turn, a square, OK; the preview turns from 480x320 to 320x320
        item(retouch.requireView().findViewById(R.id.filter_recycler_view), 2).performClick()
        // Waits until the view model asks for the crop fragment and that fragment's view is
        // actually shown.
        check(ProjectJobs.await { vm.showCropFragment.value == true && vm.retouchCropFragment.view?.isShown == true }) { "no crop frame" }
        val crop = vm.retouchCropFragment.requireView()
        crop.findViewById<View>(R.id.rotate_button).performClick()
        crop.findViewById<View>(R.id.aspect_1_to_1_button).performClick()
        crop.findViewById<View>(R.id.ok_button).performClick()
        // A quarter turn makes 480x320 into 320x480, and a 1:1 crop of it keeps the shorter side:
        // 320x320.
        check(ProjectJobs.await { vm.proxy.value?.width == 320 && vm.proxy.value?.height == 320 }) { "not cropped: ${vm.proxy.value?.width}x${vm.proxy.value?.height}" }

        // Save: the parameters go to the service through the upload queue, the viewer is back
        shadowOf(activity).clickMenuItem(R.id.save_or_reset)
        // Save is the activity's save_or_reset menu item, clicked through its Robolectric shadow.
        check(ProjectJobs.await { activity.currentFragment() is ProjectContentFragment }) { "not back at the viewer: ${activity.currentFragment()}" }
        // The service is polled, since the parameters arrive only after the upload queue sends
        // them.
        val saved = waitForResource(folder, content)
        assertEquals(effect, saved.effect)
        assertTrue(saved.filters.any { it is FilterExposure && it != FilterExposure() })
        assertEquals(TransformRotate(Orientation.DEGREE_90), saved.transforms.filterIsInstance<TransformRotate>().single())
        assertEquals(vm.transformTilt1, saved.transforms.filterIsInstance<TransformTilt1>().single())
        assertNotEquals(TransformTilt1(null, null, Point(0f, 0f), Point(1f, 0f), Point(0f, 1f), Point(1f, 1f)), vm.transformTilt1)
        assertEquals(FilterWhiteBalance(temp = 4, tint = -2), saved.filters.filterIsInstance<FilterWhiteBalance>().single())

        // Opened again, the white balance shows the saved temperature and tint
        activity.findViewById<View>(R.id.edit_retouch).performClick()
        // The viewer's edit_retouch button opens a new retouch screen, read from the current
        // fragment again.
        check(ProjectJobs.await { (activity.currentFragment() as? ProjectRetouchFragment)?.viewModel?.proxy?.value != null })
        val again = (activity.currentFragment() as ProjectRetouchFragment).requireView()
        again.findViewById<View>(R.id.right_button).performClick()
        item(again.findViewById(R.id.filter_recycler_view), 1).performClick()
        // The sliders show the saved values: temperature 4, and tint 2 for the saved tint of -2.
        assertEquals(4, again.findViewById<SeekBar>(R.id.temp_slider).progress)
        assertEquals(2, again.findViewById<SeekBar>(R.id.tint_slider).progress)
        // The left button leaves the white balance page without pressing OK.
        again.findViewById<View>(R.id.left_button).performClick()

        // Back with changes asks first; its OK goes back to the viewer
        activity.onBackPressedDispatcher.onBackPressed()
        // awaitDialog waits for the BackConfirmDialogFragment, and its positive button confirms
        // leaving.
        activity.awaitDialog<ProjectRetouchFragment.BackConfirmDialogFragment>().clickPositive()
        check(ProjectJobs.await { activity.currentFragment() is ProjectContentFragment }) { "not back at the viewer: ${activity.currentFragment()}" }
    }

    @Test
    fun aTintSetBeforeTheTemperatureIsShownAgainAndKeptByCancel() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        putPhoto()
        controller.pause().stop().start().resume()
        openRetouch(activity)
        val retouch = activity.currentFragment() as ProjectRetouchFragment
        val vm = retouch.viewModel
        val view = retouch.requireView()
        check(ProjectJobs.await { vm.proxy.value != null && vm.effectList.value!!.isNotEmpty() }) { "no preview" }

        // White balance: tint up by two, then temperature up by one, then OK
        view.findViewById<View>(R.id.right_button).performClick()
        // Tint is raised before temperature, the reverse of the first test's order.
        item(view.findViewById(R.id.filter_recycler_view), 1).performClick()
        repeat(2) { view.findViewById<View>(R.id.tint_plus).performClick() }
        view.findViewById<View>(R.id.temp_plus).performClick()
        view.findViewById<View>(R.id.right_button).performClick()

        // Opened again, the sliders show both values; Cancel keeps them
        item(view.findViewById(R.id.filter_recycler_view), 1).performClick()
        // Reopened, the page shows temperature 1 and tint 2.
        assertEquals(1, view.findViewById<SeekBar>(R.id.temp_slider).progress)
        assertEquals(2, view.findViewById<SeekBar>(R.id.tint_slider).progress)
        view.findViewById<View>(R.id.left_button).performClick()
        // After Cancel the view model still holds temp 1 and the inverted tint -2.
        assertEquals(FilterWhiteBalance(temp = 1, tint = -2), vm.filterWhiteBalance)
    }

    companion object {
        /**
         * putPhoto creates a project with this name, and projectRow finds its row by the same
         * name.
         */
        const val PROJECT = "Retouch project"

        /** The item at [position] of a list, scrolled to as the user does. */
        fun item(list: RecyclerView, position: Int): View {
            // Scrolling makes the RecyclerView bind the position; the view holder stays null until
            // a looper turn lays it out, so the wait advances the looper.
            list.scrollToPosition(position)
            check(ProjectJobs.await { list.findViewHolderForAdapterPosition(position) != null }) { "no item $position" }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        /** The retouch parameters of [content] at the service, once the upload queue has put them there. */
        fun waitForResource(folder: FolderID, content: ContentID): RetouchParam {
            // The lambda writes into json so that the last successful download is kept after the
            // wait ends.
            var json: String? = null
            check(ProjectJobs.await {
                // runCatching treats any failed download as not there yet, and the polling goes on
                // until the timeout.
                json = runCatching { runBlocking {
                    ByteArrayOutputStream().also { imagingEdge.downloadContentResource(folder, content, ResourceKind.RETOUCH_PARAM, it) }.toString()
                } }.getOrNull()
                json != null
            }) { "no retouch parameters at the service" }
            // fromJson's result is forced non-null, so JSON that cannot be parsed fails the test
            // here.
            return RetouchParam.fromJson(json!!)!!
        }

        /** A tiny JPEG, 480x320, a red and a blue half. */
        fun jpeg(): ByteArray {
            // Columns 0 to 239 are red and 240 to 479 are blue; the bitmap is compressed as JPEG
            // at quality 90.
            val bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)
            for (x in 0 until 480) for (y in 0 until 320) bitmap.setPixel(x, y, if (x < 240) Color.RED else Color.BLUE)
            return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        }

        /** A project with one photo at the service: session, PUT of the bytes, createContent, then its thumbnail. */
        fun putPhoto(): Pair<FolderID, ContentID> = runBlocking {
            // The same bytes serve both uploads, so the thumbnail is the full 480x320 image.
            val bytes = jpeg()
            val folder = imagingEdge.createFolder(PROJECT, APP_ID, ZoneOffset.UTC)
            // Each upload opens its own session and PUTs the bytes to its uploadURL; any answer
            // but 200 fails with that code.
            suspend fun upload(name: String) = imagingEdge.startUploadSession(folder, name).also { session ->
                (session.uploadURL.toURL().openConnection() as HttpURLConnection).run {
                    requestMethod = "PUT"
                    doOutput = true
                    outputStream.use { it.write(bytes) }
                    check(responseCode == 200) { "PUT answered $responseCode" }
                }
            }
            val proxy = upload("photo.jpg")
            // The proxy becomes the content through createContent, with a recordedDate one hour
            // before now in UTC.
            val content = imagingEdge.createContent(folder, proxy.uploadID, ResourceKind.PROXY, "photo.jpg", bytes.size.toLong(),
                ZoneOffset.UTC, ContentType("image/jpeg"), recordedDate = OffsetDateTime.now(ZoneOffset.UTC).minusHours(1))
            val thumb = upload("photo.jpg")
            // A second session carries the same bytes as the THUMBNAIL_400 resource of that
            // content.
            imagingEdge.updateContentResource(folder, content, ResourceKind.THUMBNAIL_400, thumb.uploadID, "photo.jpg",
                bytes.size.toLong(), ContentType("image/jpeg"))
            folder to content
        }

        /** The project list's row of [PROJECT], once the list shows every project of the repository. */
        fun projectRow(activity: MainActivity): View {
            // The wait ends only when PROJECT is in the repository and the adapter holds as many
            // items as the repository has folders, so every row exists.
            val list = (activity.currentFragment() as ProjectListFragment).requireView().findViewById<RecyclerView>(R.id.project_list)
            check(ProjectJobs.await {
                val folders = runBlocking { ieRepository.getFolderList() }
                folders.any { it.displayName == PROJECT } && list.adapter?.itemCount == folders.size
            }) { "no project in the list" }
            // Each position is scrolled to through item, so rows that are off screen are bound
            // before their names are compared.
            return (0 until list.adapter!!.itemCount).map { item(list, it) }
                .first { it.findViewById<TextView>(R.id.project_display_name).text == PROJECT }
        }

        /** From the project list: the project, its photo in the gallery, the viewer's retouch button. */
        fun openRetouch(activity: MainActivity) {
            // With the flag off, the row opens the gallery directly, without the
            // GuideEfficientSelectionFragment that ProjectJobs.openGallery has to back out of.
            appPrefs.needShowGuideEfficientSelection = false // the gallery's guide was read on an earlier visit
            projectRow(activity).performClick()
            check(ProjectJobs.await { activity.currentFragment() is ProjectGalleryFragment }) { "no gallery: ${activity.currentFragment()}" }
            val gallery = activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.gallery)
            // More than one item is required, and the first item that has a thumbnail view is
            // taken as the photo.
            check(ProjectJobs.await { (gallery.adapter?.itemCount ?: 0) > 1 }) { "no photo in the gallery" }
            val photo = (0 until gallery.adapter!!.itemCount).map { item(gallery, it) }.first { it.findViewById<View>(R.id.thumbnail) != null }
            photo.findViewById<View>(R.id.thumbnail).performClick()
            check(ProjectJobs.await { activity.currentFragment() is ProjectContentFragment }) { "no viewer: ${activity.currentFragment()}" }
            // Clicks edit_retouch on every polling turn until the retouch screen is current; ?.
            // skips the click while the button is not yet in the layout.
            check(ProjectJobs.await {
                activity.findViewById<View>(R.id.edit_retouch)?.performClick()
                activity.currentFragment() is ProjectRetouchFragment
            }) { "no retouch screen: ${activity.currentFragment()}" }
        }
    }
}
