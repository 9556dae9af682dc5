/*
 * End-to-end Robolectric tests of retouch presets: creating, renaming, editing and deleting them
 * from Settings, failing when the cloud stops in the middle of a save, applying one on a photo's
 * retouch screen, the limit on creation and a project's auto-retouch. Each test drives the UI
 * through dialogs found with ShadowDialog and polls with ProjectJobs.await. The result is checked
 * at the service rather than only in the UI: presetsAtService reads the user's preset objects, and
 * autoRetouchAtService downloads a folder's retouch JSON. putPreset and putPhoto seed data
 * directly, and the photo tests then cycle the activity's lifecycle before opening screens.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.time.OffsetDateTime
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.LoadState
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.RetouchJobsTest.Companion.projectRow
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.get
import java.io.ByteArrayOutputStream
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectRetouchFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.RetouchJobsTest.Companion.item
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.RetouchJobsTest.Companion.jpeg
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.RetouchJobsTest.Companion.openRetouch
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.RetouchJobsTest.Companion.putPhoto
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import jp.co.draratro.imagingedgemobile.visualstory.ui.settings.SettingsFragment
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.retouch.EffectWarm
import net.draratro.imagingedge.retouch.MakerInfo
import net.draratro.imagingedge.retouch.RetouchParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Retouch presets: managed from Settings, applied to a photo, and their limit of ten. */
@RunWith(RobolectricTestRunner::class)
class PresetJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * All four steps work on one preset, tracked by its object name at the service.
     */
    @Test
    fun managePresetsFromSettings() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        // Create from a picked image: an effect, Save, a name of 25 letters kept to 20
        val effect = createFromAPickedImage(activity)
        // A new preset's name field starts empty. Twenty-five letters are typed, and the stored
        // name is checked below to be cut to 20.
        nameDialog().run {
            assertEquals("", findViewById<EditText>(R.id.preset_name)!!.text.toString())
            findViewById<EditText>(R.id.preset_name)!!.setText("A".repeat(25))
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // Both conditions must hold together: the app is back on the preset list, and exactly one
        // preset object exists at the service.
        check(ProjectJobs.await { activity.currentFragment() is PresetSettingFragment && presetsAtService().size == 1 }) { "no preset at the service" }
        // Keeping the object name as the key lets the rename and edit checks look up this same
        // stored object and not a new one.
        val (file, created) = presetsAtService().entries.single()
        assertEquals("A".repeat(20), created.makerInfo.name)
        assertEquals(effect, created.effect)

        // Rename: tap the name
        val list = activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        check(ProjectJobs.await { list.adapter?.itemCount == 1 })
        // Tapping the name view, not the row, opens the rename dialog. Tapping the row opens the
        // row's menu, which is used further down.
        item(list, 0).findViewById<View>(R.id.preset_name).performClick()
        nameDialog().run {
            findViewById<EditText>(R.id.preset_name)!!.setText("Golden")
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        check(ProjectJobs.await { presetsAtService()[file]?.makerInfo?.name == "Golden" }) { "not renamed at the service" }

        // Edit: the row's menu, a picked image, another effect, Save under the same name
        item(list, 0).performClick()
        // Item 0 of the row's menu is edit. Item 1, used further down, is delete.
        menuDialog().listView.let { it.performItemClick(it, 0, 0) }
        check(ProjectJobs.await { activity.currentFragment() is PresetCreateFragment }) { "no preset editing: ${activity.currentFragment()}" }
        // Effect item 5 differs from item 3, which was used at creation. assertNotEquals makes
        // sure the edit check can actually detect a change.
        val edited = retouchPickedImage(activity, R.id.preset_import_image, 5)
        assertNotEquals(effect, edited)
        shadowOf(activity).clickMenuItem(R.id.save_or_reset)
        nameDialog().run {
            // For an edit, the name dialog is already filled with the current name, and Save keeps
            // that name.
            assertEquals("Golden", findViewById<EditText>(R.id.preset_name)!!.text.toString())
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // Passes only when the same object name now holds the new effect.
        check(ProjectJobs.await { activity.currentFragment() is PresetSettingFragment && presetsAtService()[file]?.effect == edited }) { "not edited at the service" }

        // Delete: the row's menu, then OK
        val rows = activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        check(ProjectJobs.await { rows.adapter?.itemCount == 1 })
        item(rows, 0).performClick()
        // Delete asks for confirmation; the latest AlertDialog's positive button gives it.
        menuDialog().listView.let { it.performItemClick(it, 1, 1) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Deletion counts as done once no object with the preset prefix is left.
        check(ProjectJobs.await { presetsAtService().isEmpty() }) { "not deleted at the service" }
    }

    /**
     * The name dialog is fetched while the cloud still runs. The cloud is stopped only afterwards,
     * so only the save itself meets the stopped service.
     */
    @Test
    fun aPresetThatCannotReachTheServiceSaysSo() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        createFromAPickedImage(activity)
        val name = nameDialog()
        AppHarness.stopCloud()
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Passes once the latest AlertDialog's message is the create-failed text.
        assertTrue(ProjectJobs.await {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                activity.getString(R.string.strid_message_create_preset_failed)
        })
    }

    @Test
    fun applyAPresetToAPhoto() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        // Seeds one preset named warm with EffectWarm(70), plus a photo, directly at the service.
        putPreset("warm", EffectWarm(70))
        putPhoto()
        // Cycles the activity through pause, stop, start and resume after seeding and before
        // opening the retouch screen.
        controller.pause().stop().start().resume()
        openRetouch(activity)
        shadowOf(activity).clickMenuItem(R.id.preset_list)
        check(ProjectJobs.await { activity.currentFragment() is PresetApplyFragment }) { "no preset list: ${activity.currentFragment()}" }
        val list = activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        check(ProjectJobs.await { list.adapter?.itemCount == 1 })
        // Tapping the preset asks for confirmation, and OK applies it.
        item(list, 0).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // "Applied" means the retouch view model's current parameter carries the preset's effect.
        check(ProjectJobs.await {
            (activity.currentFragment() as? ProjectRetouchFragment)?.viewModel?.retouchParam?.value?.effect == EffectWarm(70)
        }) { "the preset was not applied: ${activity.currentFragment()}" }
    }

    @Test
    fun theEleventhPresetShowsTheLimit() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        // Ten presets, p0 to p9, are stored with EffectWarm(0) to EffectWarm(9).
        repeat(10) { putPreset("p$it", EffectWarm(it)) }
        openPresetSettings(activity)
        // Create is pressed only once all ten rows are listed.
        check(ProjectJobs.await { activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount == 10 })
        shadowOf(activity).clickMenuItem(R.id.action_create)
        check(ProjectJobs.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        // The eleventh create shows the limit message instead of opening the creation screen.
        assertEquals(activity.getString(R.string.strid_set_retouch_parameters_exceed_num_of_preset),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Lets 300 ms pass, then checks that the preset list is still current, so no creation
        // screen opened behind the dialog.
        AppHarness.waitUntil(300) { false }
        assertTrue(activity.currentFragment() is PresetSettingFragment)
    }

    @Test
    fun setAProjectsAutoRetouch() {
        val (controller, _) = AppHarness.signedInMain()
        val activity = controller.get()
        putPreset("warm", EffectWarm(70))
        val (folder, _) = putPhoto()
        controller.pause().stop().start().resume()

        // A preset, chosen by its name, turned on and saved with the project
        openProjectSettings(activity)
        // Turns auto-retouch on, then opens the screen that chooses it.
        activity.findViewById<View>(R.id.switch_retouch).performClick()
        activity.findViewById<View>(R.id.auto_retouch_area).performClick()
        check(ProjectJobs.await { activity.currentFragment() is AutoRetouchFragment }) { "no auto-retouch: ${activity.currentFragment()}" }
        val presets = activity.currentFragment()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        check(ProjectJobs.await { presets.adapter?.itemCount == 1 })
        // Tapping a preset's name picks it and returns to the settings.
        item(presets, 0).findViewById<View>(R.id.preset_name).performClick()
        check(ProjectJobs.await { activity.currentFragment() is ProjectSettingsFragment }) { "not back at the settings: ${activity.currentFragment()}" }
        shadowOf(activity).clickMenuItem(R.id.action_save)
        // The chosen preset's effect must show up in the folder's retouch JSON. The next line
        // checks that the folder's auto-retouch tag is also enabled.
        check(ProjectJobs.await { autoRetouchAtService(folder)?.effect == EffectWarm(70) }) { "no auto-retouch at the service" }
        assertEquals(true, runBlocking { imagingEdge.getFolder(folder) }.tags[AutoRetouchTag]?.isEnable)

        // None: the project's own retouch of a picked image, saved with the project
        check(ProjectJobs.await { activity.currentFragment() is ProjectListFragment }) { "not back at the list: ${activity.currentFragment()}" }
        // Second pass: the switch is not tapped again. The not_use_preset button opens a picker
        // and the project's own retouch screen instead of a preset.
        openProjectSettings(activity)
        activity.findViewById<View>(R.id.auto_retouch_area).performClick()
        check(ProjectJobs.await { activity.currentFragment() is AutoRetouchFragment }) { "no auto-retouch: ${activity.currentFragment()}" }
        val effect = retouchPickedImage(activity, R.id.not_use_preset, 5)
        shadowOf(activity).clickMenuItem(R.id.save_or_reset)
        check(ProjectJobs.await { activity.currentFragment() is ProjectSettingsFragment }) { "not back at the settings: ${activity.currentFragment()}" }
        shadowOf(activity).clickMenuItem(R.id.action_save)
        // The folder's retouch JSON must now hold the newly picked effect in place of the
        // preset's.
        check(ProjectJobs.await { autoRetouchAtService(folder)?.effect == effect }) { "the auto-retouch was not changed at the service" }
    }

    /** The project list row's menu, then its project settings item. */
    private fun openProjectSettings(activity: MainActivity) {
        projectRow(activity).findViewById<View>(R.id.project_menu_dots).performClick()
        val menu = menuDialog()
        val settings = activity.getString(R.string.strid_projects_list_actionsheet_item_project_settings)
        // Finds the settings item by its label, not its position. If no item matches, first
        // throws.
        val index = (0 until menu.listView.adapter.count).first { menu.listView.adapter.getItem(it) == settings }
        menu.listView.performItemClick(menu.listView, index, index.toLong())
        // Waits until the settings view model reports SUCCEEDED before any field is clicked.
        check(ProjectJobs.await {
            (activity.currentFragment() as? ProjectSettingsFragment)?.viewModel?.loadStatus?.value == LoadState.SUCCEEDED
        }) { "no project settings: ${activity.currentFragment()}" }
    }

    /**
     * Downloads the folder's retouch JSON into memory. A failed download gives null, which the
     * callers' await loops treat as "not yet". Parsing runs outside runCatching.
     */
    private fun autoRetouchAtService(folder: FolderID): RetouchParam? = runCatching {
        runBlocking {
            ByteArrayOutputStream().also { imagingEdge.downloadFolderResource(folder, "visualstory/retouchparams/${folder.value}.json", it) }
        }
    }.getOrNull()?.let { RetouchParam.fromJson(it.toString()) }

    private fun openPresetSettings(activity: MainActivity) {
        // Opens Settings from the drawer menu, then its retouch preset row.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_settings, 0)
        check(ProjectJobs.await { activity.currentFragment() is SettingsFragment }) { "no settings: ${activity.currentFragment()}" }
        activity.findViewById<View>(R.id.retouch_preset).performClick()
        check(ProjectJobs.await { activity.currentFragment() is PresetSettingFragment }) { "no presets: ${activity.currentFragment()}" }
    }

    /** Opens the empty preset list, creates a preset from a picked image with effect 3 and presses Save; gives the effect. */
    private fun createFromAPickedImage(activity: MainActivity): Any {
        openPresetSettings(activity)
        // Requires the empty-list view, so this helper works only while no presets are stored.
        check(ProjectJobs.await { activity.findViewById<View>(R.id.preset_empty).isShown }) { "the empty list is not shown" }
        shadowOf(activity).clickMenuItem(R.id.action_create)
        check(ProjectJobs.await { activity.currentFragment() is PresetCreateFragment }) { "no preset creation: ${activity.currentFragment()}" }
        val effect = retouchPickedImage(activity, R.id.preset_import_image, 3)
        shadowOf(activity).clickMenuItem(R.id.save_or_reset)
        return effect
    }

    /** Picks a JPEG from the phone in the picker that [button] opens, then chooses effect [effectItem] on the retouch screen. */
    private fun retouchPickedImage(activity: MainActivity, button: Int, effectItem: Int): Any {
        // Writes a sample JPEG to the app cache; the picker's answer points at it with a file URI.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "sample.jpg").apply { writeBytes(jpeg()) }
        activity.findViewById<View>(button).performClick()
        // The button starts an open-document request for a result. The test answers it with
        // RESULT_OK and the file, as a picker would.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The retouch screen is ready once its proxy image has loaded.
        check(ProjectJobs.await { (activity.currentFragment() as? ProjectRetouchFragment)?.viewModel?.proxy?.value != null }) { "no retouch: ${activity.currentFragment()}" }
        val retouch = activity.currentFragment() as ProjectRetouchFragment
        check(ProjectJobs.await { retouch.viewModel.effectList.value!!.isNotEmpty() })
        item(retouch.requireView().findViewById(R.id.effect_recycler_view), effectItem).performClick()
        // Returns the effect of the tapped item, but only after the view model's parameter carries
        // it.
        return retouch.viewModel.effectList.value!![effectItem].effect!!.also { effect ->
            check(ProjectJobs.await { retouch.viewModel.retouchParam.value?.effect == effect })
        }
    }

    private fun nameDialog(): AlertDialog {
        // The preset_name field tells the name dialog apart from other AlertDialogs.
        check(ProjectJobs.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<EditText>(R.id.preset_name) != null }) { "no name dialog" }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun menuDialog(): AlertDialog {
        // Having a list view marks the row-menu dialog.
        check(ProjectJobs.await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }) { "no menu" }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun putPreset(name: String, effect: EffectWarm) = runBlocking {
        val param = RetouchParam(MakerInfo(name, "1.2.0", "2.3.5", OffsetDateTime.now()), effect)
        // Stored under the preset prefix that presetsAtService filters on.
        ieRepository.updateObject("visualstory/retouchparams/preset/$name.json", ContentType("application/json"), param.toJson().toByteArray())
    }

    /** The presets stored at the service, by object name. */
    private fun presetsAtService(): Map<String, RetouchParam> = runBlocking {
        val user = imagingEdge.getUserProfile().userID
        // Keeps the user's userdata objects under the preset prefix, then downloads and parses
        // each one by its download URL. A parse that gives null throws.
        imagingEdge.getObjectList(user, "userdata").filter { it.name.startsWith("visualstory/retouchparams/preset/") }.associate {
            it.name to RetouchParam.fromJson(imagingEdge.getObjectDownloadURL(user, "userdata", it.name).toURL().readText())!!
        }
    }
}
