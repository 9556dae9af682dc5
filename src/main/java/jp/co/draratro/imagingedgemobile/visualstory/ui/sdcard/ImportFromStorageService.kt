package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_CONTENTS_COUNT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_STORAGE_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_VIDEO_CONTENTS_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.STORAGE_SHORT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.importImage
import jp.co.draratro.imagingedgemobile.visualstory.importVideo
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isGeneratedVideo
import jp.co.draratro.imagingedgemobile.visualstory.isJPG
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.storage.getFreeBytes
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyNoStorage
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyProjectContentsCountLimit
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyProjectVideoContentsLimit
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyServerNoStorage
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID

const val WATCHING_DIRECTORY_FOR_IMPORT = "import"
const val SDCARD_IMPORT_NOTIFICATIONS_CHANNEL_ID = "net.draratro.imagingedgemobile.visualstory.completed_import_from_storage"

private fun Context.getNotificationManager() = getSystemService(NotificationManager::class.java)
/**
 * Chooses the body text from the notification id's ordinal; the importing and completed ids each
 * get their own string, and both share one title, icon and channel.
 */
private fun createImportServiceNotification(context: Context, id: Int): Notification {
    val text = when (id) {
        NotificationId.SDCARD_COMPLETE_IMPORTING.ordinal -> context.getString(R.string.strid_complete_importing_from_sd_card)
        NotificationId.SDCARD_IMPORTING.ordinal -> context.getString(R.string.strid_importing_from_sd_card)
        else -> "" // reached only through a programming error
    }
    return NotificationCompat.Builder(context, SDCARD_IMPORT_NOTIFICATIONS_CHANNEL_ID)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(context.getString(R.string.strid_menu_import_from_sd_card))
        .setStyle(NotificationCompat.BigTextStyle().bigText(text)).setContentText(text).build()
}

/**
 * Uses high importance so that import progress and completion notices are shown prominently.
 */
fun Context.createImportFromStorageNotificationChannel() {
    val name = getString(R.string.strid_menu_import_from_sd_card)
    val importance = NotificationManager.IMPORTANCE_HIGH
    NotificationChannel(SDCARD_IMPORT_NOTIFICATIONS_CHANNEL_ID, name, importance)
        .apply {
            description = getString(R.string.strid_notification_setting_description_ftp_status)
        }.also {
            getNotificationManager().createNotificationChannel(it)
        }
}

class ImportFromStorageService : Service() {
    /**
     * Set once any file has been handled or a limit has ended an import; when the queue runs dry,
     * the loop reads it to decide whether to post the completion notice.
     */
    private var isImporting = false
    private var serviceJob: Job? = null
    /**
     * Projects already found at the video limit, so that their later videos are deleted without
     * the notification being shown again; the list lasts only as long as this service instance.
     */
    private val videoLimitProjectList = arrayListOf<FolderID>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val flag = super.onStartCommand(intent, flags, startId)
        // Goes to the foreground before any check, so even the no-user path shows the importing
        // notification before stopping.
        startForeground(NotificationId.SDCARD_IMPORTING.ordinal,
            createImportServiceNotification(this, NotificationId.SDCARD_IMPORTING.ordinal))
        // Without a user id there is no queue directory to watch, so the service stops at once.
        val user = userInfoStorage.userID?.value ?: run {
            stopSelf()
            return flag
        }
        // For example, user "u1" is watched at cacheDir/u1/import.
        val importDirectory = File(applicationContext.cacheDir, "$user/$WATCHING_DIRECTORY_FOR_IMPORT")
        if (!importDirectory.exists()) importDirectory.mkdirs()

        // A repeated start only refreshes the foreground notification; the loop that is already
        // running picks up newly queued files.
        if (serviceJob != null) return flag

        serviceJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // A null listing, for an unreadable directory, ends the loop the same way an empty
                // one does.
                val dateDir = importDirectory.listFiles()?.firstOrNull()
                if (dateDir == null) {
                    if (isImporting) {
                        isImporting = false
                        getNotificationManager().notify(NotificationId.SDCARD_COMPLETE_IMPORTING.ordinal,
                            createImportServiceNotification(this@ImportFromStorageService,
                                NotificationId.SDCARD_COMPLETE_IMPORTING.ordinal)
                        )
                    }
                    stopSelf()
                    break
                } else {
                    // An exception from any file ends the whole loop and stops the service, and
                    // the remaining files stay queued.
                    try {
                        importContent(dateDir)
                    } catch (e: Exception) {
                        logger.debug("Import failed. [ cause: $e ]")
                        stopSelf()
                        break
                    }
                }
            }
        }

        return flag
    }

    /**
     * Handles at most one file, the first entry of the first subdirectory of the first project;
     * early returns end the call, and the pruning at the end lets the next call move on.
     */
    private suspend fun importContent(dateDir: File) {
        val projectDir = dateDir.listFiles()?.firstOrNull()
        val importData = projectDir?.listFiles()?.firstOrNull()
        if (projectDir != null) {
            val folderId = FolderID(projectDir.name)
            val importFile = importData?.listFiles()?.firstOrNull()
            if (importFile != null) {
                val availableSpaceForImport = application.getFreeBytes()
                // Low device space discards the whole date directory, covering every project in
                // it, and removes the in-progress notification.
                if (availableSpaceForImport < STORAGE_SHORT_LIMIT) {
                    notifyNoStorage()
                    getNotificationManager().cancel(NotificationId.SDCARD_IMPORTING.ordinal)
                    dateDir.deleteRecursively()
                    isImporting = true
                    return
                }

                val contentList = ieRepository.getContentList(folderId) ?: emptyList()
                // Reaching the content count limit also discards the whole date directory, not
                // just this project.
                if (contentList.size >= PROJECT_CONTENTS_COUNT_LIMIT) {
                    notifyProjectContentsCountLimit()
                    getNotificationManager().cancel(NotificationId.SDCARD_IMPORTING.ordinal)
                    dateDir.deleteRecursively()
                    isImporting = true
                    return
                }

                val filePath = importFile.path
                val file = File(filePath)
                if (file.isMP4()) {
                    // Returning here skips the pruning below, and the next pass of the loop clears
                    // any directories left empty.
                    if (videoLimitProjectList.any { it == folderId }) {
                        importFile.delete()
                        return
                    }

                    // Videos the app generated are not counted: with three camera videos, one
                    // generated video and a limit of 3, the count is 3 and the new video is
                    // rejected.
                    val totalVideoCount = contentList
                        .count { it.isVideo() && !it.isGeneratedVideo() }

                    if (totalVideoCount >= PROJECT_VIDEO_CONTENTS_LIMIT) {
                        notifyProjectVideoContentsLimit()
                        videoLimitProjectList += folderId
                        importFile.delete()
                        return
                    }
                }

                try {
                    ieRepository.fetchFolderList()
                } catch (e: Exception) {
                    // a failed refresh is ignored; the folder is looked up anyway
                }

                val folder = ieRepository.getFolder(folderId)
                if (folder == null) { // not exist project
                    // A project missing from the server drops all of its queued files, not only
                    // this one.
                    projectDir.deleteRecursively()
                    return
                }

                // Missing usage counts as 0 bytes, so a folder without usage data never reaches
                // the storage limit.
                val folderStorageUsage = folder.storageUsage?.totalBytes ?: 0L

                // A full server project also drops every queued file for that project.
                if (folderStorageUsage >= PROJECT_STORAGE_LIMIT) {
                    projectDir.deleteRecursively()
                    notifyServerNoStorage()
                    return
                }

                val fileName = importFile.name
                // Videos are passed as a file Uri, and images as a plain path.
                when {
                    file.isMP4() -> {
                        val uri = Uri.fromFile(file)
                        importVideo(applicationContext, folderId, uri, fileName)
                    }
                    file.isJPG() -> {
                        importImage(applicationContext, folderId, filePath, fileName)
                    }
                    else -> {
                        AssertionError("unsupported file.")
                    }
                }

                // The file is deleted whatever its type, so the next pass moves on to the next
                // queued file.
                isImporting = true
                importFile.delete()
            }
        }

        // remove the directories that have become empty
        if (importData?.listFiles()?.isEmpty() == true) importData.delete()
        // Pruning goes from the innermost directory outward, so a date directory emptied by this
        // call is removed at once and the loop moves to the next date or finishes.
        if (projectDir?.listFiles()?.isEmpty() == true) projectDir.delete()
        if (dateDir.listFiles()?.isEmpty() == true) dateDir.delete()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the importing notification; cancelling the job ends the polling loop, but only
        // at a suspension point.
        stopForeground(true)
        serviceJob?.cancel()
    }
}
