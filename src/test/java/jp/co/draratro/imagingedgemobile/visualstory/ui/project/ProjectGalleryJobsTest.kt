/*
 * Tests the project gallery from the signed-in start against the local cloud. Each test makes a
 * project "Wedding", puts photos at the service the way the app's upload does, and opens the
 * gallery from the project list. It then acts on the grid, the filters, the viewer or the Next
 * button. Results are read back from the service's content tags (rating:, selected:, cover:,
 * exclude:), from the shared view model's lists, or from the ids of the alert dialogs. activity
 * and folderID are set by openGallery, so the other helpers need it called first.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.OffsetDateTime
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideEventViewFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs.await
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The project gallery's jobs, from the signed-in start against the local cloud service. */
@RunWith(RobolectricTestRunner::class)
class ProjectGalleryJobsTest {
    /**
     * Stops the cloud after each test; aManualSyncThatCannotReachTheServiceSaysSo also stops it
     * partway through.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * Both are set by openGallery and read by the helpers below.
     */
    private lateinit var activity: MainActivity
    private lateinit var folderID: FolderID

    /** A tiny JPEG of one colour. */
    private fun jpeg(color: Int): ByteArray = ByteArrayOutputStream().also {
        // 64 by 48 pixels at JPEG quality 80; the exported photo's width of 64 is checked against
        // this.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.JPEG, 80, it)
    }.toByteArray()

    /** A photo (a movie by its name) put at the service as the app's upload does (session, PUT, createContent), with its thumbnail. */
    private fun putPhoto(name: String, recorded: OffsetDateTime, tags: Set<String> = emptySet()): ContentID = runBlocking {
        // Or-ing in 0xff000000 sets the alpha byte, so the colour taken from the name's hash is
        // opaque.
        val bytes = jpeg(name.hashCode() or 0xff000000.toInt())
        // Each call opens a new upload session for the same name and sends the bytes to its URL,
        // returning the session for its uploadID.
        suspend fun upload() = imagingEdge.startUploadSession(folderID, name).also { DataTransferService().upload(it.uploadURL, bytes) }
        val proxy = upload()
        // The first upload becomes the content's proxy; createContent makes the content with its
        // recorded date and tags.
        val id = imagingEdge.createContent(folderID, proxy.uploadID, ResourceKind.PROXY, name, bytes.size.toLong(), ZoneOffset.UTC,
            ContentType("image/jpeg"), recordedDate = recorded, tags = tags)
        val thumbnail = upload()
        // The second upload is attached as the 400 thumbnail, with the same bytes as the proxy.
        imagingEdge.updateContentResource(folderID, id, ResourceKind.THUMBNAIL_400, thumbnail.uploadID, name, bytes.size.toLong(), ContentType("image/jpeg"))
        id
    }

    /** Signed in, a project with two photos (and [flaggedMovies] movies flagged for delivery) at the service, and its gallery opened from the project list. */
    private fun openGallery(flaggedMovies: Int = 0): ProjectGalleryFragment {
        val (controller, _) = AppHarness.signedInMain()
        activity = controller.get()
        // newProject gives the folder id that putPhoto uploads into.
        folderID = ProjectJobs.newProject(activity, "Wedding")
        putPhoto("a.jpg", OffsetDateTime.parse("2024-05-01T10:00:00Z"))
        // Only b.jpg has rating 3, which the rating filter test expects.
        putPhoto("b.jpg", OffsetDateTime.parse("2024-05-01T10:05:00Z"), setOf("rating:3"))
        // Movies m0.mp4, m1.mp4 and so on, flagged for delivery and recorded after both photos.
        repeat(flaggedMovies) { putPhoto("m$it.mp4", OffsetDateTime.parse("2024-05-01T12:00:00Z"), setOf("selected:1")) }
        ProjectJobs.openGallery(activity, "Wedding")
        return activity.currentFragment() as ProjectGalleryFragment
    }

    /** The result of [block], run off the main thread while the main looper goes on. */
    private fun <T> onIO(block: suspend () -> T): T {
        // Runs the block on the IO dispatcher, so the main looper, driven by await, keeps turning
        // while it works.
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        // check throws if the result isn't in before await gives up.
        check(await { result.isCompleted })
        // getCompleted returns the value, or rethrows the block's exception.
        return result.getCompleted()
    }

    /** The ids of the app's alert dialogs showing now. */
    private fun alertIDs() = activity.dialogs().mapNotNull { it.arguments?.getString("DLG_ID") }

    @Test
    fun aProjectGalleryShowsTheContentsOfTheServiceWithTheirThumbnails() {
        val gallery = openGallery()
        // The view model's unfiltered list holds both photos from the service.
        assertTrue(await { gallery.sharedVM.unfilteredList.value?.size == 2 })
        // Every item's thumbnail must be stored locally; the lookups run through onIO, off the
        // main thread.
        assertTrue(await { gallery.sharedVM.unfilteredList.value!!.all { onIO { ieRepository.getContentResource(it.localID, ResourceKind.THUMBNAIL_400) } != null } })

        // A photo put later arrives by the manual sync button
        putPhoto("c.jpg", OffsetDateTime.parse("2024-05-01T11:00:00Z"))
        // The manual sync fetches c.jpg, which makes three.
        activity.findViewById<View>(R.id.contents_sync_btn).performClick()
        assertTrue(await { gallery.sharedVM.unfilteredList.value?.size == 3 })

        // Grouped by event: the first time shows its guide, then the photos stand in their events
        activity.findViewById<View>(R.id.event_view_button).performClick()
        // The first switch to the event view shows its guide; back returns to the gallery.
        assertTrue(await { activity.currentFragment() is GuideEventViewFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        // The event groups together hold all three photos.
        assertTrue(await { activity.currentFragment() is ProjectGalleryFragment && gallery.sharedVM.eventData.value?.values?.sumOf { it.size } == 3 })
    }

    @Test
    fun aManualSyncThatCannotReachTheServiceSaysSo() {
        val gallery = openGallery()
        assertTrue(await { gallery.sharedVM.unfilteredList.value?.size == 2 })
        // With the cloud stopped, the sync fails and the screen raises the alert DLGID_01_15.
        AppHarness.stopCloud()
        activity.findViewById<View>(R.id.contents_sync_btn).performClick()
        assertTrue(await { "DLGID_01_15" in alertIDs() })
    }

    @Test
    fun nextWithNothingFlaggedShowsItsDialog() {
        val gallery = openGallery()
        assertTrue(await { gallery.sharedVM.unfilteredList.value?.size == 2 })
        // nextButton is null until the menu shows Next.
        assertTrue(await { nextButton() != null })
        nextButton()!!.performClick()
        // Nothing is flagged, so Next shows DLGID_08_06 and the gallery stays current.
        assertTrue(await { "DLGID_08_06" in alertIDs() })
        assertTrue(activity.currentFragment() is ProjectGalleryFragment)
    }

    /** The toolbar's Next button, while the menu shows it. */
    private fun nextButton(): View? = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_next)
        ?.takeIf { it.isVisible }?.actionView?.findViewById(R.id.btn_action_next)

    /** The content cells that the gallery shows now. */
    private fun cells(): List<View> = activity.findViewById<RecyclerView>(R.id.gallery).let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.findViewById<View>(R.id.delivery_flag) != null }
    }

    /** The tags of each content at the service, by name. */
    private fun serviceTags(): Map<String, Set<String>> =
        runBlocking { imagingEdge.getContentList(folderID) }.associate { it.name to it.tags }

    /**
     * A down and then an up at x, halfway down the view's height, make a tap at that spot.
     */
    private fun tap(view: View, x: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, view.height / 2f, 0))
    }

    @Test
    fun ratingFlagAndCoverSetInTheGridGoUpByTheTagQueue() {
        openGallery()
        assertTrue(await { cells().isNotEmpty() })
        val cell = cells().first()
        // width - 1 is the rating view's last pixel column.
        tap(cell.findViewById(R.id.rating), cell.findViewById<View>(R.id.rating).width - 1f) // the fifth star
        cell.findViewById<View>(R.id.delivery_flag).performClick()
        // Both tags reach the service on one content.
        assertTrue(await { serviceTags().values.any { it.containsAll(setOf("rating:5", "selected:1")) } })
        // The flagged content's name, kept for the cover check below.
        val name = serviceTags().entries.single { "selected:1" in it.value }.key

        // The delivery tab shows the flagged photo with its cover button
        activity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabIndex.DELIVERY.ordinal)!!.select()
        // The delivery tab shows only the flagged photo, with its cover button visible.
        assertTrue(await { cells().size == 1 && cells()[0].findViewById<View>(R.id.select_cover).visibility == View.VISIBLE })
        cells()[0].findViewById<View>(R.id.select_cover).performClick()
        assertTrue(await { "cover:1" in serviceTags()[name]!! })
    }

    @Test
    fun theRatingFilterShowsOnlyThePhotosOfThatRating() {
        val gallery = openGallery()
        assertTrue(await { cells().isNotEmpty() })
        assertTrue(activity.findViewById<CompoundButton>(R.id.switch_filter_master).isChecked) // the filters are on from the start
        activity.findViewById<View>(R.id.btn_filter_rating).performClick()
        activity.findViewById<View>(R.id.btn_rating_three).performClick()
        // With the three-star filter, only b.jpg remains in itemList.
        assertTrue(await { gallery.sharedVM.itemList.value!!.map { it.name } == listOf("b.jpg") })
    }

    @Test
    fun aPhotoOpensFullScreenWithItsProxyAndIsArchivedFromTheViewer() {
        openGallery()
        assertTrue(await { cells().isNotEmpty() })
        cells().first().findViewById<View>(R.id.thumbnail).performClick()
        assertTrue(await { activity.currentFragment() is ProjectContentFragment })
        val viewer = activity.currentFragment() as ProjectContentFragment
        // The name of the photo the viewer shows, kept for the tag check below.
        val name = viewer.getCurrentItem()!!.name
        // The proxy is fetched from the service, which enables the export
        val export = activity.findViewById<View>(R.id.export_retouched_image)
        assertTrue(await { export.isEnabled })

        activity.findViewById<View>(R.id.toggle_archive).performClick()
        // The archive toggle sets exclude:1 on that content at the service.
        assertTrue(await { "exclude:1" in serviceTags()[name]!! })
    }

    @Test
    fun afterAnArchiveInTheViewerTheNextPageSelectsItsOwnPhoto() {
        val gallery = openGallery()
        putPhoto("c.jpg", OffsetDateTime.parse("2024-05-01T11:00:00Z"))
        activity.findViewById<View>(R.id.contents_sync_btn).performClick()
        assertTrue(await { gallery.sharedVM.itemList.value?.size == 3 && cells().isNotEmpty() })
        cells().first().findViewById<View>(R.id.thumbnail).performClick()
        assertTrue(await { activity.currentFragment() is ProjectContentFragment })
        val viewer = activity.currentFragment() as ProjectContentFragment
        // Archived photos are hidden, so the archive takes the first photo out of the viewer's pages
        activity.findViewById<View>(R.id.toggle_archive).performClick()
        // Three pages before and two after: the archived photo leaves the viewer.
        assertTrue(await { viewer.viewModel.contentItemList.value!!.size == 2 })
        // Moves the viewer to its second page, as a swipe would.
        activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        assertTrue(await { viewer.viewModel.position.value == 1 })
        // The shared selection follows the item now on the page.
        assertEquals(viewer.getCurrentItem()!!.localID, viewer.sharedVM.selectedItemID)
    }

    @Test
    fun theRetouchedPhotoIsExportedToThePhone() {
        // Registers PhoneMediaStore under MediaStore.AUTHORITY, so the export's inserts and file
        // writes land in its list.
        val media = Robolectric.setupContentProvider(PhoneMediaStore::class.java, MediaStore.AUTHORITY)
        openGallery()
        assertTrue(await { cells().isNotEmpty() })
        cells().first().findViewById<View>(R.id.thumbnail).performClick()
        assertTrue(await { activity.currentFragment() is ProjectContentFragment && activity.findViewById<View>(R.id.export_retouched_image).isEnabled })
        val name = (activity.currentFragment() as ProjectContentFragment).getCurrentItem()!!.name
        activity.findViewById<View>(R.id.export_retouched_image).performClick()
        // The export ends with the alert DLGID_10_01.
        assertTrue(await { "DLGID_10_01" in alertIDs() })
        // One picture was inserted, under the photo's name.
        assertEquals(name, media.pictures.single().first.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // The written file decodes as an image 64 wide, the width of the uploaded jpeg.
        assertEquals(64, BitmapFactory.decodeFile(media.pictures.single().second.path).width)
    }

    @Test
    fun nextWithMoreFlaggedMoviesThanTheFreePlanDeliversShowsItsDialog() {
        val gallery = openGallery(flaggedMovies = 21) // the Free plan delivers 20 movies at most
        // 21 flagged movies and the two photos make 23 contents.
        assertTrue(await { gallery.sharedVM.unfilteredList.value?.size == 23 })
        assertTrue(await { nextButton() != null })
        nextButton()!!.performClick()
        // DLGID_08_09 shows and the gallery stays current.
        assertTrue(await { "DLGID_08_09" in alertIDs() })
        assertTrue(activity.currentFragment() is ProjectGalleryFragment)
    }

    @Test
    fun aFlaggedPhotoIsDeliveredThroughTheSyncAndConfirmationScreensToANewOnlineGallery() {
        val gallery = openGallery()
        assertTrue(await { cells().isNotEmpty() })
        cells().first().findViewById<View>(R.id.delivery_flag).performClick()
        // countDelivery counts the flagged contents.
        assertTrue(await { gallery.sharedVM.countDelivery.value == 1 && nextButton() != null })
        nextButton()!!.performClick()
        // If the wait of 30_000 runs out, the message names the current screen and the alerts
        // open.
        assertTrue("${activity.currentFragment()} ${alertIDs()}", await(30_000) { activity.currentFragment() is ProjectConfirmationFragment })
        // The confirmation screen counts the one delivered photo.
        assertEquals("1", activity.findViewById<TextView>(R.id.contents_count).text.toString())
        // The final check chose the only flagged photo as the cover
        assertTrue(serviceTags().values.single { "selected:1" in it }.contains("cover:1"))

        activity.findViewById<View>(R.id.btn_preview).performClick()
        assertTrue(await { shadowOf(activity).peekNextStartedActivity() != null })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The preview opens the online gallery page of this folder.
        assertTrue(opened.dataString!!.endsWith("/pages/gallery/${folderID.value}"))
        assertEquals(2, runBlocking { imagingEdge.getGalleryRemainingNumber() }) // one of the Free plan's three used
    }
}

/** The phone's media store (a device part): keeps each picture inserted into it as a file in the cache. */
class PhoneMediaStore : ContentProvider() {
    /**
     * Each inserted picture's values and file; an entry's list index is the id in its URI.
     */
    val pictures = mutableListOf<Pair<ContentValues, File>>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // The file is only named here; openFile creates it when it is first opened.
        pictures += values!! to File(context!!.cacheDir, "picture-${pictures.size}.jpg")
        // The new entry's index, since it was just appended.
        return ContentUris.withAppendedId(uri, pictures.size - 1L)
    }
    /**
     * MODE_CREATE is added, so a write opens the file even before it exists.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(pictures[ContentUris.parseId(uri).toInt()].second, ParcelFileDescriptor.parseMode(mode) or ParcelFileDescriptor.MODE_CREATE)
    /**
     * Queries, updates, deletes and types aren't served: each answers null or 0.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}
