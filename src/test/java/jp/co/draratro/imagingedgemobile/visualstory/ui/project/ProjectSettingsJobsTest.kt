/*
 * Drives the project settings screen of a signed-in MainActivity under Robolectric and checks each
 * outcome at the local cloud through service, ieRepository and appPrefs rather than on the screen.
 * Each test first makes its project at the service with projectOnTheList, which pulls the list to
 * refresh and waits for the row. openSettings then picks the settings item from that row's menu
 * and returns the screen's root view only once the view model's loadStatus is SUCCEEDED. The tests
 * set fields through the text and switch helpers and press Save with clickSave.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.WatermarkTag
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.clickItem
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.clickSave
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.pullToRefresh
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.rowMenu
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.rowNames
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.service
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.OwnerIDTag
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.get
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.get
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Editing a project's settings from the start, against the local cloud: name, opening date,
 * subtitle, watermark, gallery password (set and removed), import destination, stop sharing,
 * deletion; and the input rules that Save rests on.
 */
@RunWith(RobolectricTestRunner::class)
class ProjectSettingsJobsTest {
    /**
     * Runs after every test, including aDeletionThatCannotReachTheServiceSaysSo, which has already
     * stopped the cloud partway through.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    @Test
    fun editingAProjectChangesItAtTheService() {
        // signedInMain gives a pair whose first member is the activity's controller; get() returns
        // the running MainActivity.
        val activity = AppHarness.signedInMain().first.get()
        // A watermark image is stored in the repository under visualstory/watermarks/watermark.png
        // before the screen opens, and the watermark switch is then clicked on; the test expects
        // WatermarkTag to be true after Save.
        runBlocking { ieRepository.updateObject("visualstory/watermarks/watermark.png", ContentType("image/png"), byteArrayOf(1, 2, 3)) }
        val id = projectOnTheList(activity, "Before")
        val screen = openSettings(activity, "Before")
        screen.text(R.id.project_display_name).text = "After"
        screen.text(R.id.project_subtitle).text = "In the garden"
        // DatePickerDialog.updateDate takes a zero-based month, so (2027, 4, 20) is 20 May 2027,
        // the LocalDate.of(2027, 5, 20) expected in OpeningDateTag.
        screen.findViewById<View>(R.id.project_opening_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 4, 20) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.switch(R.id.switch_watermark).performClick()
        // The import destination switch is set through isChecked rather than a click; after Save,
        // appPrefs.importDestination must hold this project's id.
        screen.switch(R.id.switch_import_destination).isChecked = true
        // Eight characters of letters and digits, the lowest length the last test allows.
        screen.text(R.id.edit_gallery_password).text = "abcd1234"
        assertTrue(activity.clickSave())
        assertTrue(waitUntil { activity.currentFragment() is ProjectListFragment })

        // Every value is read back from the service, so the checks show what Save sent rather than
        // what the fields hold.
        val project = service { getFolder(id) }
        assertEquals("After", project.displayName)
        assertEquals("In the garden", project.tags[ProjectSubtitleTag])
        assertEquals(LocalDate.of(2027, 5, 20), project.tags[OpeningDateTag])
        assertEquals(true, project.tags[WatermarkTag])
        assertEquals("abcd1234", service { getGalleryPassword(id) })
        assertEquals(id, appPrefs.importDestination)

        // Reopened, the password field shows the stored password; clearing it and saving must
        // remove it at the service.
        val again = openSettings(activity, "After")
        assertEquals("abcd1234", again.text(R.id.edit_gallery_password).text.toString())
        again.text(R.id.edit_gallery_password).text = ""
        assertTrue(activity.clickSave())
        assertTrue(waitUntil { activity.currentFragment() is ProjectListFragment })
        // runCatching keeps the failure of getGalleryPassword; its ClientException must carry code
        // 404. If the call does not fail, casting null to ClientException throws and the test
        // fails.
        assertEquals(404, runCatching { service { getGalleryPassword(id) } }.exceptionOrNull().let { (it as ClientException).code })
    }

    @Test
    fun aSharedProjectStopsBeingSharedAndADeletedOneLeavesTheServiceAndTheImportDestination() {
        val activity = AppHarness.signedInMain().first.get()
        // OwnerIDTag set to the signed-in user's id makes the project open with the share switch
        // on, as the next line asserts.
        val id = projectOnTheList(activity, "Shared", buildTags { add(OwnerIDTag, userInfoStorage.userID!!) })
        val screen = openSettings(activity, "Shared")
        assertTrue(screen.switch(R.id.switch_share_project).isChecked)
        // Turning sharing off takes effect without Save; the test polls until the folder at the
        // service has no OwnerIDTag.
        screen.switch(R.id.switch_share_project).performClick()
        assertTrue(waitUntil { service { getFolder(id) }.tags[OwnerIDTag] == null })

        // The import destination points at this project, so the deletion below can be seen
        // clearing it.
        appPrefs.importDestination = id
        screen.findViewById<View>(R.id.btn_delete_project).performClick()
        assertTrue(waitUntil { activity.dialogs().any { it is ProjectSettingsFragment.ConfirmDeleteProjectDialogFragment } })
        // single requires exactly one confirmation dialog to be open; clickPositive confirms the
        // deletion.
        activity.dialogs().single { it is ProjectSettingsFragment.ConfirmDeleteProjectDialogFragment }.clickPositive()
        assertTrue(waitUntil { activity.currentFragment() is ProjectListFragment })
        assertTrue(service { getAllFolderList() }.none { it.id == id })
        // Polled rather than asserted at once, so the preference only has to change within
        // waitUntil's time limit.
        assertTrue(waitUntil { appPrefs.importDestination != id })
    }

    @Test
    fun aDeletionThatCannotReachTheServiceSaysSo() {
        val activity = AppHarness.signedInMain().first.get()
        projectOnTheList(activity, "Kept")
        val screen = openSettings(activity, "Kept")
        // The cloud stops after the settings have loaded, so the confirmed deletion cannot reach
        // the service.
        AppHarness.stopCloud()
        screen.findViewById<View>(R.id.btn_delete_project).performClick()
        assertTrue(waitUntil { activity.dialogs().any { it is ProjectSettingsFragment.ConfirmDeleteProjectDialogFragment } })
        activity.dialogs().single { it is ProjectSettingsFragment.ConfirmDeleteProjectDialogFragment }.clickPositive()
        // The failure shows as an AlertDialogFragment whose DLG_ID argument is DLGID_01_15, and
        // the settings screen stays current.
        assertTrue(waitUntil { activity.dialogs().any { (it as? AlertDialogFragment)?.arguments?.getString("DLG_ID") == "DLGID_01_15" } })
        assertTrue(activity.currentFragment() is ProjectSettingsFragment)
    }

    @Test
    fun removingLocalProxiesDeletesTheUploadedProxiesFromThisDeviceOnly() {
        val activity = AppHarness.signedInMain().first.get()
        val id = projectOnTheList(activity, "Imported")
        // The thumbnail and proxy files are written under the cache directory's import folder and
        // passed to createOrUpdateContent.
        val files = activity.cacheDir.resolve("import").apply { mkdirs() }
        // What an import leaves: a content with its thumbnail and proxy, which the app then uploads.
        runBlocking {
            ieRepository.createOrUpdateContent(id, "DSC0001.JPG", LocalDateTime.of(2024, 5, 1, 10, 0),
                files.resolve("t.jpg").apply { writeText("thumbnail") }, files.resolve("p.jpg").apply { writeText("proxy") })
        }
        // The one content's localID is the repository key used by every check below.
        val content = runBlocking { ieRepository.getContentList(id) }!!.single().localID
        // Waits up to 20 s until the proxy resource's replicationState is UPDATED, so removal is
        // only tried after the upload.
        assertTrue(waitUntil(20_000) {
            runBlocking { ieRepository.getContent(content) }!!.resources[ResourceKind.PROXY]?.replicationState == ReplicationState.UPDATED
        })
        assertNotNull(runBlocking { ieRepository.getContentResource(content, ResourceKind.PROXY) })

        openSettings(activity, "Imported").findViewById<View>(R.id.btn_delete_images).performClick()
        assertTrue(waitUntil { activity.dialogs().any { it is ProjectSettingsFragment.ConfirmRemoveLocalProxyDialogFragment } })
        activity.dialogs().single { it is ProjectSettingsFragment.ConfirmRemoveLocalProxyDialogFragment }.clickPositive()
        // Once confirmed, the repository's proxy resource becomes null, while the service still
        // lists DSC0001.JPG.
        assertTrue(waitUntil { runBlocking { ieRepository.getContentResource(content, ResourceKind.PROXY) } == null })
        assertEquals(listOf("DSC0001.JPG"), service { getContentList(id) }.map { it.name })
    }

    @Test
    fun saveTakesANameOf1To64ASubtitleUpTo128AndAGalleryPasswordOf8To16LettersAndDigits() {
        val activity = AppHarness.signedInMain().first.get()
        val id = projectOnTheList(activity, "Rules")
        val screen = openSettings(activity, "Rules")
        // An empty name makes clickSave return false.
        screen.text(R.id.project_display_name).text = ""
        assertFalse(activity.clickSave())
        // The fields cut overlong input: 70 characters become 64, 130 become 128 and 20 become 16,
        // as asserted below.
        screen.text(R.id.project_display_name).text = "n".repeat(70)
        screen.text(R.id.project_subtitle).text = "s".repeat(130)
        screen.text(R.id.edit_gallery_password).text = "p".repeat(20)
        assertEquals(64, screen.text(R.id.project_display_name).length())
        assertEquals(128, screen.text(R.id.project_subtitle).length())
        assertEquals(16, screen.text(R.id.edit_gallery_password).length())

        // "abc1234" has seven characters, one fewer than the minimum, and "abcd-1234" holds a
        // hyphen. Each makes Save show an AlertDialogFragment, which is dismissed before the next
        // value is tried.
        for (bad in listOf("abc1234", "abcd-1234")) {
            screen.text(R.id.edit_gallery_password).text = bad
            assertTrue(activity.clickSave())
            assertTrue(waitUntil { activity.dialogs().any { it is AlertDialogFragment } })
            activity.dialogs().single { it is AlertDialogFragment }.clickPositive()
            // The result is not asserted; this only lets the dialog close before the next loop
            // turn.
            waitUntil { activity.dialogs().isEmpty() }
        }
        assertTrue(activity.currentFragment() is ProjectSettingsFragment)
        assertEquals("Rules", service { getFolder(id) }.displayName)
        // getOrNull is null whether the call fails or returns null, so no password may exist at
        // the service.
        assertNull(runCatching { service { getGalleryPassword(id) } }.getOrNull())
    }

    /** A project made at the service (as on another device), fetched onto the list. */
    private fun projectOnTheList(activity: MainActivity, name: String, tags: Set<String> = emptySet()): FolderID {
        // With no tags given, the project is created with an empty tag set.
        val id = service { createFolder(name, APP_ID, ZoneOffset.UTC, tags = tags) }
        val list = activity.currentFragment() as ProjectListFragment
        pullToRefresh(list)
        assertTrue(waitUntil { name in rowNames(list) })
        return id
    }

    /** Opens the settings of the project [name] from its row menu and waits until they are loaded. */
    private fun openSettings(activity: MainActivity, name: String): View {
        // clickItem is given the string resource of the row menu's project settings item.
        rowMenu(activity.currentFragment() as ProjectListFragment, name).clickItem(R.string.strid_projects_list_actionsheet_item_project_settings)
        assertTrue(waitUntil {
            (activity.currentFragment() as? ProjectSettingsFragment)?.viewModel?.loadStatus?.value == LoadState.SUCCEEDED
        })
        // The condition is never true, so this only lets about 300 ms pass for the loaded screen
        // to settle; its false result is ignored.
        waitUntil(300) { false }
        return activity.currentFragment()!!.requireView()
    }

    /**
     * CompoundButton also covers the screen's switches, which switch(id) returns.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)
    private fun View.switch(id: Int) = findViewById<CompoundButton>(id)
}
