package jp.co.draratro.imagingedgemobile.visualstory.ui.ftpimport

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import java.net.InetAddress
import java.net.ServerSocket
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.AlertDialogFragment
import org.robolectric.android.controller.ServiceController
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.awaitDialog
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.clickPositive
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.cameraJpeg
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.cameraMp4
import jp.co.draratro.imagingedgemobile.visualstory.ImportHelpers.openFirstProject
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.FtpServerService
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryFragment
import kotlinx.coroutines.runBlocking
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowLooper

/** Photos in from a camera over FTP: the gallery's import button starts the app's FTP server, a camera stores files. */
@RunWith(RobolectricTestRunner::class)
class FtpImportJobsTest {
    private val services = mutableListOf<ServiceController<FtpServerService>>()

    @After
    fun tearDown() {
        services.forEach { it.destroy() }
        AppHarness.stopCloud()
    }

    @Test
    fun aCameraSendsPhotosOverWifiIntoTheImportDestination() {
        val activity = AppHarness.signedInMain().first.get()
        val projectID = activity.openFirstProject()
        val sample = runBlocking { ieRepository.getContentList(projectID) }!!.map { it.name }.toSet()
        startServerOverWifi(activity)

        val movie = cameraMp4()
        shadowMovieFrame(activity)
        FTPClient().run {
            connect("127.0.0.1", appPrefs.ftpPort!!)
            assertTrue(login(appPrefs.ftpUsername, appPrefs.ftpPassword))
            enterLocalPassiveMode()
            setFileType(FTP.BINARY_FILE_TYPE)
            assertTrue(makeDirectory("DCIM") && makeDirectory("DCIM/100MSDCF"))
            assertTrue(storeFile("DCIM/100MSDCF/DSC00001.JPG", cameraJpeg().inputStream()))
            assertTrue(storeFile("C0001.MP4", movie.inputStream()))
            assertTrue(storeFile("DSC00002.ARW", byteArrayOf(1, 2, 3).inputStream()))
            assertTrue(storeFile("DSC00003.JPG", cameraJpeg().dropLast(2).toByteArray().inputStream()))
            assertTrue(storeFile("C0002.MP4", byteArrayOf(1, 2, 3).inputStream()))
            logout()
            disconnect()
        }

        // Both are imported into the project and their proxies uploaded by the queues; the RAW file is
        // refused with its notification, the JPEG cut before its end marker is dropped.
        val received = setOf("C0001.MP4", "DSC00001.JPG")
        assertTrue(waitUntil(20_000) { runBlocking { imagingEdge.getContentList(projectID) }.map { it.name }.containsAll(received) })
        assertEquals(received, runBlocking { ieRepository.getContentList(projectID) }!!.map { it.name }.toSet() - sample)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        assertTrue(notifications.getNotification(NotificationId.FTP_FAILED_SONY_RAW.ordinal) != null)
        // The movie that is no movie is refused with its notification, which stays when the server starts again.
        val unsupported = activity.getString(R.string.strid_dlg_err_import_unsupported_movie)
        fun unsupportedShown() = notifications.allNotifications.any { "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}".endsWith(unsupported) }
        assertTrue(waitUntil { unsupportedShown() })
        services.last().startCommand(0, 2)
        assertTrue(unsupportedShown())
    }

    @Test
    fun theManualSettingsAreStoredAndRestartTheServer() {
        val activity = AppHarness.signedInMain().first.get()
        activity.openFirstProject()
        startServerOverWifi(activity)
        activity.click(R.id.manual_button)
        assertTrue(waitUntil { activity.currentFragment() is FtpImportEntry2Fragment })

        activity.click(R.id.port_no_tv)
        val port = appPrefs.ftpPort
        activity.edit(R.id.edit_text_port, "8080")
        activity.save()
        activity.awaitDialog<AlertDialogFragment>().clickPositive()
        assertEquals(port, appPrefs.ftpPort)
        val newPort = freePort()
        activity.edit(R.id.edit_text_port, newPort.toString())
        activity.save()
        activity.click(R.id.username_tv)
        activity.edit(R.id.edit_text_username, "camera")
        activity.save()
        activity.click(R.id.password_tv)
        activity.edit(R.id.edit_text_password, "secret")
        activity.save()
        activity.awaitDialog<FtpImportManualEditFragment.PasswordCautionDialog>()
            .requireView().findViewById<View>(R.id.btn_negative).performClick()
        activity.edit(R.id.edit_text_password, "secret123")
        activity.save()

        // The restarted server takes the camera with the new settings.
        assertEquals(Triple(newPort, "camera", "secret123"), Triple(appPrefs.ftpPort, appPrefs.ftpUsername, appPrefs.ftpPassword))
        FTPClient().run {
            connect("127.0.0.1", newPort)
            assertTrue(login("camera", "secret123"))
            disconnect()
        }
        for (next in listOf(FtpImportEntry3Fragment::class, FtpImportEntry4Fragment::class, FtpImportSettingCompleteFragment::class)) {
            activity.click(R.id.setting_finish_button)
            assertTrue(waitUntil { next.isInstance(activity.currentFragment()) })
        }
        activity.click(R.id.finish_button)
        assertTrue(waitUntil { activity.currentFragment() is ProjectGalleryFragment })
    }

    /** From the gallery's import button: camera Wi-Fi, the first-use caution, the server starts, the wizard's first step. */
    private fun startServerOverWifi(activity: MainActivity) {
        appPrefs.ftpPort = freePort() // the user's port: one that no other program on this shared machine holds
        activity.click(R.id.import_button)
        assertTrue(waitUntil { activity.currentFragment() is FtpImportServerOffFragment })
        activity.click(R.id.camera_wifi_button)
        activity.awaitDialog<FtpImportServerOffFragment.FirstWifiAlertDialogFragment>().clickPositive()
        assertTrue(waitUntil { activity.currentFragment() is FtpImportEntry1Fragment })
        playServices()
    }

    /** A port in the range the app allows that nothing listens on now. */
    private fun freePort(): Int = (49152..65535).shuffled().first { port ->
        runCatching { ServerSocket(port, 1, InetAddress.getLoopbackAddress()).close() }.isSuccess
    }

    private fun MainActivity.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    private fun MainActivity.edit(id: Int, text: String) {
        assertTrue(waitUntil { currentFragment() is FtpImportManualEditFragment })
        findViewById<EditText>(id).setText(text)
    }

    /** The edit screen's Save, then the system stops and starts the services that the app asked for. */
    private fun MainActivity.save() {
        shadowOf(this).clickMenuItem(R.id.action_save_ftpsetting)
        ShadowLooper.idleMainLooper()
        playServices()
    }

    /** Plays the system: stops and runs the services that the app asked to stop and start. */
    private fun playServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (app.nextStoppedService != null) services.removeAt(0).destroy()
        while (true) {
            val intent = app.nextStartedService ?: return
            services += Robolectric.buildService(FtpServerService::class.java, intent).create().startCommand(0, 1)
        }
    }

    /** The host has no video decoder: it hands one frame for any movie the app opens. */
    private fun shadowMovieFrame(activity: MainActivity) {
        val received = android.net.Uri.fromFile(java.io.File(activity.cacheDir, "ftp/C0001.MP4"))
        ShadowMediaMetadataRetriever.addFrame(activity, received, 1, Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888))
    }
}
