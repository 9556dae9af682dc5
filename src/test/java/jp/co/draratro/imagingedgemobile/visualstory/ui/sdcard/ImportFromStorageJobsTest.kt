/*
 * Robolectric tests of importing photos and movies from storage into a project. The gallery's
 * import button leads to a storage guide, the guide opens the system folder picker, and the tree
 * the picker returns is listed and then copied. Two test ContentProviders supply that tree over
 * one temporary folder: SdCardProvider uses path document IDs and UsbCameraProvider uses numeric
 * ones. sdCard must run before either provider is queried, because it sets the shared root. Picker
 * results are injected through the shadow activity, the copy's import service is started by hand,
 * and the free-space shadow is reset after every test because its state outlives a test.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.app.Activity
import android.app.usage.StorageStatsManager
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.nio.file.Files
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.cameraJpeg
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.cameraMp4
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.openFirstProject
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport.FtpImportServerOffFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowStorageStatsManager.DEFAULT_STORAGE_FREE_BYTES
import org.robolectric.shadows.ShadowStorageStatsManager.DEFAULT_STORAGE_TOTAL_BYTES

/** Import from an SD card or a phone folder: the folder chosen in the system's picker is copied into the project. */
@RunWith(RobolectricTestRunner::class)
class ImportFromStorageJobsTest {
    @After
    fun tearDown() {
        // Restores the default free and total bytes, since the low-space case changes the shadow
        // that the next test would otherwise inherit.
        storage().setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, DEFAULT_STORAGE_FREE_BYTES, DEFAULT_STORAGE_TOTAL_BYTES)
        AppHarness.stopCloud()
    }

    /** The phone's storage (the host's shadow; its state outlives a test). */
    private fun storage() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager::class.java))

    @Test
    fun photosAndMoviesOfAChosenFolderAreImportedIntoTheProject() {
        val activity = AppHarness.signedInMain().first.get()
        val projectID = activity.openFirstProject()
        // Records the project's starting contents so that imported names can later be found as a
        // set difference.
        val sample = runBlocking { ieRepository.getContentList(projectID) }!!.map { it.name }.toSet()

        // A folder with neither photos nor movies is refused with its dialog; the guide stays for another pick.
        activity.openPicker()
        // The first card holds only a text file. The app refuses it with an alert, and once the
        // alert is confirmed the guide is shown again with no dialog left open.
        activity.pick(sdCard("notes.txt" to byteArrayOf(1)))
        activity.awaitDialog<AlertDialogFragment>().clickPositive()
        assertTrue(waitUntil { activity.dialogs().isEmpty() && activity.currentFragment() is SAFGuidStartSettingFragment })

        // Next on the guide opens the picker again. The second card holds a camera JPEG, a camera
        // MP4 and the text file, and only the first two may be listed.
        activity.findViewById<View>(R.id.next_button).performClick()
        activity.pick(sdCard("DCIM/100MSDCF/DSC00001.JPG" to cameraJpeg(), "PRIVATE/M4ROOT/CLIP/C0001.MP4" to cameraMp4(), "notes.txt" to byteArrayOf(1)))
        assertTrue(waitUntil { activity.currentFragment() is ImportFromStorageFragment })
        // Both are listed under their day; the day's box selects them.
        val gallery = activity.findViewById<RecyclerView>(R.id.gallery)
        // The day header's count must read (2), meaning the photo and the movie without the text
        // file. The list fills asynchronously, so the test waits for it.
        assertTrue(ProjectJobs.await { gallery.findViewById<TextView>(R.id.count)?.text == "(2)" })
        gallery.findViewById<CheckBox>(R.id.checkBox).performClick()
        activity.findViewById<View>(R.id.import_button).performClick()
        assertTrue(waitUntil { activity.currentFragment() is ProjectGalleryFragment })

        // The system runs the import service that the copy started; the host's decoder gives the movie a frame.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // Finds the copied movie in the cache directory by name; single fails if it was written
        // zero times or more than once.
        val copied = activity.cacheDir.walk().single { it.name == "C0001.MP4" }
        // Robolectric's retriever has a frame only where one is added, so a 640x360 frame at time
        // 1 is registered for the copied file's URI.
        ShadowMediaMetadataRetriever.addFrame(activity, Uri.fromFile(copied), 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888))
        Robolectric.buildService(ImportFromStorageService::class.java, intent).create().startCommand(0, 1)
        // Re-reads the project on each call and subtracts the sample's names, so the wait ends
        // only when both imported files are present.
        val names = { runBlocking { ieRepository.getContentList(projectID) }!!.map { it.name }.toSet() - sample }
        assertTrue(waitUntil { names().size == 2 })
        assertEquals(setOf("DSC00001.JPG", "C0001.MP4"), names())

        // With the phone's storage nearly full, the storage import is refused with its dialog.
        storage().setStorageDeviceFreeAndTotalBytes(StorageManager.UUID_DEFAULT, 400_000_000, DEFAULT_STORAGE_TOTAL_BYTES)
        activity.findViewById<View>(R.id.import_button).performClick()
        assertTrue(waitUntil { activity.currentFragment() is FtpImportServerOffFragment })
        activity.findViewById<View>(R.id.sdcard_camera_roll_button).performClick()
        activity.awaitDialog<FtpImportServerOffFragment.StorageLimitDialog>().clickPositive()
        assertTrue(waitUntil { activity.currentFragment() is ProjectGalleryFragment })
    }

    @Test
    fun photosAndMoviesOfACameraOnUsbAreListedForImport() {
        val activity = AppHarness.signedInMain().first.get()
        activity.openFirstProject()
        // Writes the card's files to set the shared root; the returned URI is ignored here because
        // only the USB provider is picked.
        sdCard("DCIM/100MSDCF/DSC00001.JPG" to cameraJpeg(), "PRIVATE/M4ROOT/CLIP/C0001.MP4" to cameraMp4())
        Robolectric.setupContentProvider(UsbCameraProvider::class.java, UsbCameraProvider.AUTHORITY)

        // The guide takes the camera's folder and both are listed under their day.
        activity.openPicker()
        // Document ID 0 is the root folder itself, because the root sorts first in the walked
        // list.
        activity.pick(DocumentsContract.buildTreeDocumentUri(UsbCameraProvider.AUTHORITY, "0"))
        assertTrue(waitUntil { activity.currentFragment() is ImportFromStorageFragment })
        val gallery = activity.findViewById<RecyclerView>(R.id.gallery)
        assertTrue(ProjectJobs.await { gallery.findViewById<TextView>(R.id.count)?.text == "(2)" })
    }

    /** From the gallery's import button to the storage guide, whose Next opens the system's folder picker. */
    private fun MainActivity.openPicker() {
        findViewById<View>(R.id.import_button).performClick()
        assertTrue(waitUntil { currentFragment() is FtpImportServerOffFragment })
        findViewById<View>(R.id.sdcard_camera_roll_button).performClick()
        assertTrue(waitUntil { currentFragment() is SAFGuidStartSettingFragment })
        // Next only starts the picker for a result; pick then answers that pending request.
        findViewById<View>(R.id.next_button).performClick()
    }

    /** The user picks [folder] in the system's folder picker. */
    private fun MainActivity.pick(folder: Uri) {
        // Takes the pending picker request and checks that it asks for a document tree.
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
        // Answers with RESULT_OK and the folder URI as its data, as the system picker would.
        // Idling the main looper then runs the work this result queues before the caller starts
        // waiting.
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(folder))
        ShadowLooper.idleMainLooper()
    }

    /** An SD card holding [files] (path to bytes), offered by its documents provider; its tree's URI. */
    private fun sdCard(vararg files: Pair<String, ByteArray>): Uri {
        // Each call makes a new temporary folder and replaces the shared root, so a second card in
        // the same test hides the first one.
        SdCardProvider.root = Files.createTempDirectory("sd").toFile()
        // Creates parent folders so nested paths such as DCIM/100MSDCF can be written.
        files.forEach { (path, bytes) -> File(SdCardProvider.root, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes) }
        Robolectric.setupContentProvider(SdCardProvider::class.java, SdCardProvider.AUTHORITY)
        // The tree's document ID is ".", so children get IDs such as "./DCIM", which are paths
        // relative to the root.
        return DocumentsContract.buildTreeDocumentUri(SdCardProvider.AUTHORITY, ".")
    }

    /**
     * The SD card as the system's documents UI offers a picked folder: the documents contract's tree URIs over a
     * folder (document ids are paths in it). A plain provider: Robolectric's resolver calls the query form that
     * DocumentsProvider refuses.
     */
    class SdCardProvider : ContentProvider() {
        companion object {
            const val AUTHORITY = "test.sdcard.documents"
            /**
             * Set by sdCard before any query; because it is lateinit, reading it earlier throws.
             */
            lateinit var root: File
        }

        /**
         * Gives one column's value for the file at root/id; any column other than the five handled
         * here gets 0.
         */
        private fun row(id: String, column: String): Any? = File(root, id).let {
            when (column) {
                Document.COLUMN_DOCUMENT_ID -> id
                Document.COLUMN_DISPLAY_NAME -> it.name
                // Only directories are marked as such; every file, whether photo or movie, reports
                // the generic octet-stream type.
                Document.COLUMN_MIME_TYPE -> if (it.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
                Document.COLUMN_SIZE -> it.length()
                Document.COLUMN_LAST_MODIFIED -> it.lastModified()
                else -> 0
            }
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): MatrixCursor {
            // When no projection is given, only the ID, name and size columns are returned.
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE)
            val id = DocumentsContract.getDocumentId(uri)
            // A URI ending in "children" lists the folder's entries sorted by name, each ID being
            // the parent ID joined with the entry's name; any other URI describes just that one
            // document. A children query on a plain file gets a null list and fails at the !!.
            val ids = if (uri.lastPathSegment == "children") File(root, id).list()!!.sorted().map { "$id/$it" } else listOf(id)
            return MatrixCursor(columns).apply { ids.forEach { id -> addRow(columns.map { row(id, it) }) } }
        }

        /**
         * Opens the file read-only, whatever mode is requested.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(root, DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY)

        /**
         * The provider is read-only: type, insert, delete and update return null or 0.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /**
     * A camera on USB as the system's MTP documents provider offers it: [SdCardProvider]'s folder, but its document
     * ids are numbers (the folder first), so no document's URI ends with its file's name.
     */
    class UsbCameraProvider : ContentProvider() {
        companion object {
            const val AUTHORITY = "test.usbcamera.documents"
        }

        /**
         * Recomputed on every access as a walk of the shared root sorted by path, so an ID is a
         * file's position in this list. With the two camera files, 0 is the root, 1 is DCIM, 2 is
         * 100MSDCF, 3 is the JPEG, 4 to 6 are PRIVATE, M4ROOT and CLIP, and 7 is the MP4. Adding
         * files shifts these IDs.
         */
        private val files get() = SdCardProvider.root.walk().sorted().toList()

        private fun row(file: File, column: String): Any? = when (column) {
            // Each ID cell searches a freshly walked list for the file's position.
            Document.COLUMN_DOCUMENT_ID -> files.indexOf(file).toString()
            Document.COLUMN_DISPLAY_NAME -> file.name
            Document.COLUMN_MIME_TYPE -> if (file.isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
            Document.COLUMN_SIZE -> file.length()
            Document.COLUMN_LAST_MODIFIED -> file.lastModified()
            else -> 0
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): MatrixCursor {
            val columns = projection ?: arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME, Document.COLUMN_SIZE)
            // The document ID is parsed as an index into the list; an ID that is not a number
            // throws NumberFormatException.
            val file = files[DocumentsContract.getDocumentId(uri).toInt()]
            // A folder's children are the files whose parent is that folder, kept in sorted order.
            val rows = if (uri.lastPathSegment == "children") files.filter { it.parentFile == file } else listOf(file)
            return MatrixCursor(columns).apply { rows.forEach { f -> addRow(columns.map { row(f, it) }) } }
        }

        /**
         * Opens, read-only, the file at the ID's position in the list.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[DocumentsContract.getDocumentId(uri).toInt()], ParcelFileDescriptor.MODE_READ_ONLY)

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
