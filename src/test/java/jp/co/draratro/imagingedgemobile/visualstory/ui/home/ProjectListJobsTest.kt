/*
 * Drives the project list screen end to end in Robolectric, signed in against a local cloud that
 * AppHarness starts and each test's teardown stops. Each test acts through the real views: the
 * create button, the list's rows, their menus and the dialogs. It then checks both what the screen
 * shows and what the service holds, read back through the app's own client via service. rowNames
 * idles the paused main looper before it reads rows, and rowMenu calls it first for that reason.
 * pullToRefresh, clickItem and clickSave each end with a wait so that the work they start can run.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.net.URI
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.TimeUnit
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveGalleryURLTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveMovieSelectionTag
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.PublishedURLTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment.DeleteSharedPublishedDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment.DeleteSharedUnPublishedProjectDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment.DeleteUnSharedUnPublishProjectDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment.DeleteUnsharedPublishedProjectDialog
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment.ProjectsOverDescDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsFragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.OwnerIDTag
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The project list's jobs from the start, against the local cloud: list and refresh, create a
 * project (and the Free plan's project limit), and the row menu (default import destination, open
 * the published gallery, delete).
 */
@RunWith(RobolectricTestRunner::class)
class ProjectListJobsTest {
    /**
     * Runs after every test, failed ones included, so no local cloud outlives its test.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun theListShowsTheServicesProjectsAndPullToRefreshFetchesNewOnes() {
        // signedInMain's first item is the activity controller; get() gives the MainActivity,
        // which opens on the project list, as the cast below requires.
        val activity = AppHarness.signedInMain().first.get()
        val list = activity.currentFragment() as ProjectListFragment
        // The names are compared as sets, so their order doesn't matter; rows off screen are not
        // children of the RecyclerView, so this holds only while every project fits on screen.
        assertTrue(waitUntil { rowNames(list).toSet() == service { getAllFolderList() }.map { it.displayName }.toSet() })

        // The folder is made at the service behind the app's back, so only the refresh below can
        // bring it into the list.
        service { createFolder("Made on the web", APP_ID, ZoneOffset.UTC) }
        pullToRefresh(list)
        assertTrue(waitUntil { "Made on the web" in rowNames(list) })
    }

    @Test
    fun aNewProjectIsCreatedAtTheServiceWithItsTagsRetouchAndLiveGallery() {
        val activity = AppHarness.signedInMain().first.get()
        activity.findViewById<View>(R.id.create_button).performClick()
        assertTrue(waitUntil { activity.currentFragment() is ProjectSettingsFragment })
        val settings = activity.currentFragment()!!.requireView()
        settings.findViewById<TextView>(R.id.project_display_name).text = "Spring wedding"
        settings.findViewById<TextView>(R.id.project_subtitle).text = "Anna and Ben"
        assertTrue(waitUntil { settings.findViewById<View>(R.id.switch_prepare_livegallery).isEnabled })
        settings.findViewById<View>(R.id.switch_prepare_livegallery).performClick()
        assertTrue(activity.clickSave())

        // Saving makes several calls to the service, hence the longer wait of 20_000.
        assertTrue(waitUntil(20_000) { activity.currentFragment() is ProjectListFragment })
        val list = activity.currentFragment() as ProjectListFragment
        assertTrue(waitUntil { "Spring wedding" in rowNames(list) })
        val project = service { getAllFolderList() }.single { it.displayName == "Spring wedding" }
        assertEquals("Anna and Ben", project.tags[ProjectSubtitleTag])
        assertEquals(LocalDate.now(), project.tags[OpeningDateTag])
        // The backslash keeps the dollar sign literal, so the expected path starts with the
        // placeholder text itself and ends with the new folder's id; the next line checks the
        // matching resource under its real path.
        assertEquals("\${folder_resources_retouchparams}/${project.id.value}.json", project.tags[AutoRetouchTag]!!.path)
        assertEquals(listOf("visualstory/retouchparams/${project.id.value}.json"), service { getFolderResourceList(project.id) }.map { it.path })
        assertTrue(project.tags[LiveGalleryURLTag] != null)
        assertEquals(LiveGalleryMovieSelection.ALL, project.tags[LiveMovieSelectionTag])
        // A new project becomes the default import destination, the same setting that the row menu
        // test changes through its menu.
        assertEquals(project.id, appPrefs.importDestination)
    }

    @Test
    fun theFreePlansFourthProjectIsRefusedOnTheListAndOnSave() {
        val activity = AppHarness.signedInMain().first.get()
        // Tops the service up to two projects (one already there gives one more); when two or more
        // exist, the count is zero or negative and repeat does nothing; with "Elsewhere" below
        // there are three.
        repeat(2 - service { getAllFolderList() }.size) { service { createFolder("Project $it", APP_ID, ZoneOffset.UTC) } }
        activity.findViewById<View>(R.id.create_button).performClick()
        assertTrue(waitUntil { activity.currentFragment() is ProjectSettingsFragment })
        activity.currentFragment()!!.requireView().findViewById<TextView>(R.id.project_display_name).text = "One too many"
        // Meanwhile a third project is made on another device: Save checks the limit again.
        service { createFolder("Elsewhere", APP_ID, ZoneOffset.UTC) }
        assertTrue(activity.clickSave())
        // Exactly one dialog may be open, and it must be the limit dialog.
        assertTrue(waitUntil { activity.dialogs().map { it::class } == listOf(ProjectsOverDescDialogFragment::class) })
        activity.dialogs().single().clickPositive()
        // Back leaves the settings screen, so that the list's own create button can be tried next.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { activity.currentFragment() is ProjectListFragment })

        activity.findViewById<View>(R.id.create_button).performClick()
        // With three projects at the service, the create button now shows the limit dialog at once
        // and the list stays current, as the next line checks.
        assertTrue(waitUntil { activity.dialogs().any { it is ProjectsOverDescDialogFragment } })
        assertTrue(activity.currentFragment() is ProjectListFragment)
        // Neither attempt made a project: the three are the two topped up and "Elsewhere".
        assertEquals(3, service { getAllFolderList() }.size)
    }

    @Test
    fun theRowMenuSetsTheImportDestinationOpensTheGalleryAndDeletesTheProject() {
        val activity = AppHarness.signedInMain().first.get()
        val list = activity.currentFragment() as ProjectListFragment
        val gallery = URI("https://gallery.example/spring")
        // The published URL tag is what this test later expects the open-gallery item to start a
        // view of, and it makes the delete choose the published dialog.
        val id = service { createFolder("Published", APP_ID, ZoneOffset.UTC, tags = buildTags { add(PublishedURLTag, gallery) }) }
        pullToRefresh(list)
        assertTrue(waitUntil { "Published" in rowNames(list) })

        // The item asks in an AlertDialog first; the next line presses its positive button.
        rowMenu(list, "Published").clickItem(R.string.strid_projects_list_actionsheet_item_set_default_project)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitUntil { appPrefs.importDestination == id })

        rowMenu(list, "Published").clickItem(R.string.strid_projects_list_actionsheet_item_open_gallery)
        // nextStartedActivity takes the recorded start off the queue, so later checks see only
        // newer ones.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(gallery.toString(), opened.dataString)

        // Makes the project's local folder on disk, so that the delete can be seen to remove the
        // local files too.
        val files = ieRepository.fsRepository.folderPath(id).apply { mkdirs() }
        rowMenu(list, "Published").clickItem(R.string.strid_projects_list_actionsheet_item_delete_project)
        assertTrue(waitUntil { activity.dialogs().any { it is DeleteUnsharedPublishedProjectDialog } })
        activity.dialogs().single { it is DeleteUnsharedPublishedProjectDialog }.clickPositive()
        assertTrue(waitUntil { "Published" !in rowNames(list) })
        assertTrue(service { getAllFolderList() }.none { it.id == id })
        // Besides the service, the local repository no longer knows the folder.
        assertNull(runBlocking { ieRepository.getFolder(id) })
        assertFalse(files.exists())
    }

    @Test
    fun deletionIsConfirmedByTheDialogForTheProjectsSharedAndPublishedState() {
        val activity = AppHarness.signedInMain().first.get()
        val list = activity.currentFragment() as ProjectListFragment
        val me = userInfoStorage.userID!!
        // Maps each combination of tags to the delete dialog it must raise: the owner tag with
        // this user's id, the published URL tag, both, or an empty set with neither. mapOf keeps
        // insertion order, so index i of the keys and index i of the values both belong to the
        // project "State i".
        val dialogs = mapOf(
            buildTags { add(OwnerIDTag, me); add(PublishedURLTag, URI("https://gallery.example/1")) } to DeleteSharedPublishedDialog::class,
            buildTags { add(PublishedURLTag, URI("https://gallery.example/2")) } to DeleteUnsharedPublishedProjectDialog::class,
            buildTags { add(OwnerIDTag, me) } to DeleteSharedUnPublishedProjectDialog::class,
            emptySet<String>() to DeleteUnSharedUnPublishProjectDialog::class,
        )
        dialogs.keys.forEachIndexed { i, tags -> service { createFolder("State $i", APP_ID, ZoneOffset.UTC, tags = tags) } }
        pullToRefresh(list)
        // Waits until all four new rows are on screen before any menu opens.
        assertTrue(waitUntil { rowNames(list).count { it.startsWith("State") } == 4 })
        dialogs.values.forEachIndexed { i, dialog ->
            rowMenu(list, "State $i").clickItem(R.string.strid_projects_list_actionsheet_item_delete_project)
            assertTrue(waitUntil { activity.dialogs().any { it::class == dialog } })
            // Presses the dialog's own negative button, so every project must survive.
            activity.dialogs().single { it::class == dialog }.requireView().findViewById<View>(R.id.btn_negative).performClick()
            // Lets the dialog close before the next row's menu opens, so that single above finds
            // one dialog of each class.
            waitUntil { activity.dialogs().isEmpty() }
        }
        // Every cancelled delete left its project at the service.
        assertEquals(4, service { getAllFolderList() }.count { it.displayName.startsWith("State") })
    }
}

/** Calls the local cloud through the app's own signed-in client. */
internal fun <T> service(call: suspend ImagingEdge.() -> T): T = runBlocking { imagingEdge.call() }

/** The project names that the list shows, in order. */
internal fun rowNames(list: ProjectListFragment): List<String> {
    // The paused looper's clock stands still: let a frame pass so that the list lays out its rows.
    ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
    val rows = list.requireView().findViewById<RecyclerView>(R.id.project_list)
    // childCount counts only the rows laid out now, so the names of rows scrolled out of view are
    // missing.
    return (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.project_display_name).text.toString() }
}

/** Pulls the list down: the refresh listener that the screen set on its SwipeRefreshLayout. */
internal fun pullToRefresh(list: ProjectListFragment) {
    val layout = list.requireView().findViewById<SwipeRefreshLayout>(R.id.project_list_container)
    // mListener is SwipeRefreshLayout's private field holding the listener the screen registered;
    // reflection reaches it because no swipe gesture is performed here.
    val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
    // Set first, as a real pull does, so the wait below can see the screen turn it off when its
    // refresh ends.
    layout.isRefreshing = true
    (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    // The result isn't asserted; callers check the rows themselves afterwards.
    waitUntil { !layout.isRefreshing }
}

/** Opens the menu of the row showing [name]. */
internal fun rowMenu(list: ProjectListFragment, name: String): AlertDialog {
    // Called only to idle the main looper, so the rows are laid out before they are searched.
    rowNames(list)
    val rows = list.requireView().findViewById<RecyclerView>(R.id.project_list)
    val row = (0 until rows.childCount).map { rows.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.project_display_name).text == name }
    row.findViewById<View>(R.id.project_menu_dots).performClick()
    // The menu is taken to be the newest dialog; single above fails when no row, or more than one
    // row, shows the name.
    return ShadowDialog.getLatestDialog() as AlertDialog
}

/**
 * Clicks the item of this list dialog whose text equals the resolved string of label, as a tap on
 * it would. Items are compared by toString, so the adapter must hold the labels as text. indexOf
 * gives -1 when the label is absent, and the assertion turns that into a failure that lists the
 * labels present.
 */
internal fun AlertDialog.clickItem(label: Int) {
    val items = (0 until listView.adapter.count).map { listView.adapter.getItem(it).toString() }
    val index = items.indexOf(context.getString(label))
    assertTrue("no item ${context.getString(label)} in $items", index >= 0)
    // performItemClick with a null view still calls the list's item click listener, with index as
    // both position and id.
    listView.performItemClick(null, index, index.toLong())
    // The condition never holds, so this only spends the whole wait of 200 and lets the work
    // started by the click run.
    waitUntil(200) { false }
}

/** Taps Save in the tool bar, as the user does; false while Save is hidden or disabled. */
internal fun MainActivity.clickSave(): Boolean {
    // Waits out 500 first, so the toolbar's menu can be updated before Save is looked up.
    waitUntil(500) { false }
    return binding.toolbar.menu.performIdentifierAction(R.id.action_save, 0)
}
