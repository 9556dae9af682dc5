/*
 * End-to-end Robolectric tests that drive the signed-in main activity through creating a project,
 * its settings screen, and then either the sharing screen or the invitation screen, checking which
 * dialogs and fragments appear. Both tests rely on ProjectJobs helpers to create projects, open a
 * row's menu, poll with await and click dialog buttons. The invitation test skips the settings
 * screen's share row and navigates straight to the invitation destination with the project's ID
 * bundle. JUnit stops the cloud after every test.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.sharing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.projectIDBundle
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectSettingsFragment
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import androidx.navigation.fragment.findNavController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Shared projects from the start, against the local cloud, whose users all hold the Free plan: the
 * service refuses sharing with 2201, so the owner's job ends at the plan dialog, and an editor's
 * view of a project that the service doesn't share ends at the not-shared dialog.
 */
@RunWith(RobolectricTestRunner::class)
class SharedProjectJobsTest {
    @After
    fun tearDown() = AppHarness.stopCloud()

    /**
     * Creates the project through the list, opens its settings and taps the share row, leaving the
     * caller to check what the sharing screen shows.
     */
    private fun MainActivity.openSharing(name: String) {
        ProjectJobs.newProject(this, name)
        ProjectJobs.projectMenu(this, name, R.string.strid_projects_list_actionsheet_item_project_settings)
        // Waits until the settings fragment shows this project's display name, so the share row
        // that is clicked belongs to the right project.
        assertTrue(ProjectJobs.await {
            (currentFragment() as? ProjectSettingsFragment)?.view?.findViewById<TextView>(R.id.project_display_name)?.text?.toString() == name
        })
        // The condition is never true, so this only lets 500 ms pass before the click; its result
        // is ignored.
        ProjectJobs.await(500) { false }
        findViewById<View>(R.id.share_project_setting).performClick()
    }

    @Test
    fun theOwnerOnTheFreePlanGetsThePlanDialogAndGoesHome() {
        val activity = AppHarness.signedInMain().first.get()
        activity.openSharing("Wedding")

        assertTrue(ProjectJobs.await { activity.dialogs().any { it is OwnerNotPowerPlusPlanDialog } })
        // The plan dialog sits over the sharing screen and does not replace it.
        assertTrue(activity.currentFragment() is SharingFragment)
        // Confirming the plan dialog is what takes the user back to the project list.
        ProjectJobs.clickDialog(activity, R.id.btn_positive)
        assertTrue(ProjectJobs.await { activity.currentFragment() is ProjectListFragment })
    }

    @Test
    fun anInvitationIsSentOnlyToAnotherWellFormedAddress() {
        val activity = AppHarness.signedInMain().first.get()
        // The ID is kept because the navigation bundle below needs it.
        val projectID = ProjectJobs.newProject(activity, "Wedding")
        ProjectJobs.projectMenu(activity, "Wedding", R.string.strid_projects_list_actionsheet_item_project_settings)
        assertTrue(ProjectJobs.await { (activity.currentFragment() as? ProjectSettingsFragment)?.view != null })
        // The sharing screen offers its invite button only once the service shares the project.
        (activity.currentFragment() as ProjectSettingsFragment).findNavController()
            .navigate(R.id.nav_project_invitation, projectIDBundle(projectID))
        assertTrue(ProjectJobs.await { (activity.currentFragment() as? InvitationFragment)?.view != null })

        // Types an address, presses send, lets 300 ms pass and returns every dialog message shown.
        // It then dismisses those dialogs, so the next call sees only its own messages.
        fun send(address: String): List<String> {
            activity.findViewById<EditText>(R.id.contributor).setText(address)
            activity.findViewById<View>(R.id.btn_send_invite).performClick()
            ProjectJobs.await(300) { false }
            return ProjectJobs.dialogMessages(activity).also { activity.dialogs().forEach { it.dismiss() } }
        }
        // An empty address gives no dialog at all, so the list is empty.
        assertEquals(emptyList<String>(), send(""))
        // The signed-in user's own address gives the owner-account error.
        assertEquals(listOf(activity.getString(R.string.strid_dlg_err_owner_account)), send(userInfoStorage.email!!))
        assertEquals(listOf(activity.getString(R.string.strid_dlg_err_illegal_accont)), send("not an address"))

        // A well-formed address that is not the owner's passes both checks and gets the confirm
        // dialog. Confirming it reaches the service, which answers with the plan dialog.
        activity.findViewById<EditText>(R.id.contributor).setText("friend@example.com")
        activity.findViewById<View>(R.id.btn_send_invite).performClick()
        assertTrue(ProjectJobs.await { activity.dialogs().any { it is InvitationFragment.InviteUserDialog } })
        ProjectJobs.clickDialog(activity, R.id.btn_positive)
        assertTrue(ProjectJobs.await { activity.dialogs().any { it is OwnerNotPowerPlusPlanDialog } })
    }
}
