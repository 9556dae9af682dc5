package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import net.draratro.imagingedge.Folder
import java.net.HttpURLConnection
import java.net.URL
import java.time.OffsetDateTime
import java.time.ZoneOffset
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideEfficientSelectionFragment
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ResourceKind
import jp.co.draratro.imagingedgemobile.visualstory.APP_ID
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.FolderID
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Steps that the project jobs' tests share: a project at the service, the project list's menu, dialogs. */
object ProjectJobs {
    /**
     * AppHarness.waitUntil with the main looper's clock running [step] milliseconds a turn, so that
     * frames are drawn, lists laid out and the screens' timers fire.
     */
    fun await(timeoutMillis: Long = 10_000, step: Long = 20, done: () -> Boolean): Boolean =
        AppHarness.waitUntil(timeoutMillis) { ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS); done() }

    /** A project made at the service by the signed-in client, then shown by the project list (refreshed by a swipe). */
    fun newProject(activity: MainActivity, name: String): FolderID {
        val id = runBlocking { imagingEdge.createFolder(name, APP_ID, ZoneOffset.UTC) }
        val screen = activity.currentFragment() as ProjectListFragment
        screen.view!!.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.project_list_container)
            .let { swipe -> swipe.javaClass.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) }
            .let { (it as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        val list = activity.findViewById<RecyclerView>(R.id.project_list)
        assertTrue(await { (list.adapter as ListAdapter<*, *>).currentList.any { (it as Folder).id == id } })
        // The user scrolls down to the new project's row.
        list.scrollToPosition((list.adapter as ListAdapter<*, *>).currentList.indexOfFirst { (it as Folder).id == id })
        assertTrue(await { row(activity, name) != null })
        return id
    }

    /** A camera's file put at the service as a project's content: upload session, PUT of the bytes, createContent with its proxy. */
    fun putContent(folderID: FolderID, name: String, bytes: ByteArray): ContentID = runBlocking {
        val session = imagingEdge.startUploadSession(folderID, name)
        (URL(session.uploadURL.toString()).openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"
            doOutput = true
            outputStream.use { it.write(bytes) }
            check(responseCode == 200)
        }
        imagingEdge.createContent(folderID, session.uploadID, ResourceKind.PROXY, name, bytes.size.toLong(), ZoneOffset.UTC,
            recordedDate = OffsetDateTime.parse("2024-05-01T10:00:00+09:00"))
    }

    private fun row(activity: MainActivity, name: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.project_list) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.project_display_name)?.text?.toString() == name }
    }

    /** Opens the project's row, or picks [item] from its menu. */
    fun projectMenu(activity: MainActivity, name: String, item: Int? = null) {
        val row = row(activity, name)!!
        if (item == null) return row.performClick().let { }
        row.findViewById<View>(R.id.project_menu_dots).performClick()
        chooseItem(activity.getString(item))
    }

    /** Opens the project's gallery, past its first-visit guide. */
    fun openGallery(activity: MainActivity, name: String) {
        projectMenu(activity, name)
        assertTrue(await { activity.currentFragment() is GuideEfficientSelectionFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(await { activity.currentFragment() is ProjectGalleryFragment })
    }

    /** Picks the item with [text] from the latest list dialog. */
    fun chooseItem(text: String) {
        await(200) { false }
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        await(200) { false }
    }

    /** Presses [which] (DialogInterface.BUTTON_POSITIVE, ...) on the latest builder dialog. */
    fun pressButton(which: Int) {
        await(200) { false }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        await(200) { false }
    }

    /** Clicks the view [id] of the topmost dialog fragment (the app's alert dialogs: btn_positive, btn_negative). */
    fun clickDialog(activity: MainActivity, id: Int) {
        activity.dialogs().last().dialog!!.findViewById<View>(id).performClick()
        await(200) { false }
    }

    /** The messages of the app's alert dialogs that show now. */
    fun dialogMessages(activity: MainActivity): List<String> =
        activity.dialogs().mapNotNull { it.dialog?.findViewById<TextView>(R.id.message)?.text?.toString() }
}
