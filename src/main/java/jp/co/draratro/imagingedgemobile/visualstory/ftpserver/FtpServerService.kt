/*
 * Runs the FTP receiving service: files uploaded by a camera are checked against storage, project
 * and format limits, then imported into the chosen project folder. Each outcome is shown as a
 * notification and written to appLogger. onFtpUploadStart runs before a transfer and
 * onFtpUploadEnd after it, and each reads appPrefs.importDestination again. The two callbacks
 * share status: IMPORTING at start, IMPORT_ERROR when an import fails, and IDLE after a clean one.
 * The companion's start and stop are the outside entry points, and the callbacks also call stop to
 * shut the server down.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ftpserver

import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_CONTENTS_COUNT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_STORAGE_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_VIDEO_CONTENTS_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.STORAGE_SHORT_LIMIT
import kotlin.io.path.extension
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.InetSocketAddress
import java.time.Instant
import java.time.temporal.ChronoUnit
import jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor.JpegWriter
import jp.co.draratro.imagingedgemobile.visualstory.MetaParseException
import jp.co.draratro.imagingedgemobile.visualstory.MovieFormatException
import jp.co.draratro.imagingedgemobile.visualstory.MovieTimeOverException
import jp.co.draratro.imagingedgemobile.visualstory.NoRecordedDateException
import jp.co.draratro.imagingedgemobile.visualstory.NotificationId
import jp.co.draratro.imagingedgemobile.visualstory.TooLongFileNameException
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.importImage
import jp.co.draratro.imagingedgemobile.visualstory.importVideo
import jp.co.draratro.imagingedgemobile.visualstory.isGeneratedVideo
import jp.co.draratro.imagingedgemobile.visualstory.isJPG
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.isSupported
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.storage.getFreeBytes
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyNoStorage
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyProjectContentsCountLimit
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyProjectVideoContentsLimit
import jp.co.draratro.imagingedgemobile.visualstory.storage.notifyServerNoStorage
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.ftpserver.AbstractFtpServerService
import net.draratro.imagingedge.ftpserver.FtpServerConfiguration
import net.draratro.imagingedge.ftpserver.FtpServerEvent
import net.draratro.imagingedge.ftpserver.FtpServerStatus

/**
 * Compares the upper-cased path extension, so "a.arw" and "A.ARW" both match; a name without a dot
 * has an empty extension and matches neither check.
 */
private fun File.isSonyRaw() = setOf("ARW").contains(toPath().extension.uppercase())
private fun File.isWav() = setOf("WAV").contains(toPath().extension.uppercase())

class FtpServerService : AbstractFtpServerService() {
    private val binder = FtpServerServiceBinder()

    companion object {
        private const val ACTION_IS_RUNNING = "jp.co.draratro.imagingedgemobile.visualstory.ftpserver_is_running"
        private const val BUFFER_SIZE = 8 * 1024
        // Lives in the companion, so every caller shares one value: stop measures operated_time
        // from the latest start, or from class loading if start was never called.
        private var startTime: Instant = Instant.now()

        fun start(context: Context, config: FtpServerConfiguration) {
            val intent = Intent(context, FtpServerService::class.java)
            intent.putExtra("key_config", config)
            context.startForegroundService(intent)

            appLogger.write("start_ftp_server")
            startTime = Instant.now()
        }

        // The callbacks below call this too, so every server-side abort is also logged as
        // stop_ftp_server with result explicit.
        fun stop(context: Context) {
            val intent = Intent(context, FtpServerService::class.java)
            context.stopService(intent)

            val time = ChronoUnit.SECONDS.between(startTime, Instant.now())
            appLogger.write("stop_ftp_server") {
                put("operated_time", time)
                put("result", "explicit")
            }
        }

        // sendBroadcast returns true when at least one receiver in this process is registered for
        // ACTION_IS_RUNNING, so the answer is whether such a receiver exists right now.
        fun isRunning(context: Context): Boolean =
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_IS_RUNNING))
    }

    // Hands a bound client the service's current config.
    inner class FtpServerServiceBinder : Binder() {
        fun getConfig(): FtpServerConfiguration {
            return config
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    // The checks run in this order: free device storage, then whether an import destination is
    // set, then the bytes the project already uses on the server side. Each failing check stops
    // the service and posts FAILED.
    override fun onFtpUploadStart(filePath: String, sender: InetSocketAddress) {
        val importDestination = appPrefs.importDestination

        appLogger.write("start_transfer_image") {
            put("project_id", importDestination?.value ?: "")
            put("file_name", File(filePath).name)
        }
        status = FtpServerStatus.IMPORTING
        notifyFtpServerNotification(FtpServerEvent.IMPORTING)

        // This check comes before the destination check, so the storage_full log is written even
        // when no project is chosen, with an empty project_id.
        val freeSpaceBytes = application.getFreeBytes()
        if (freeSpaceBytes < STORAGE_SHORT_LIMIT) {
            logger.debug("Stop the FTP server, because of low disk space.")
            stop(applicationContext)
            notifyFtpServerNotification(FtpServerEvent.FAILED)
            notifyNoStorage(true)
            appLogger.write("transfer_image_error") {
                put("project_id", importDestination?.value ?: "")
                put("file_name", File(filePath).name)
                put("reason", "storage_full")
            }
            return
        }

        if (importDestination == null) {
            logger.debug("Stop the FTP server because import target folder is not specified.")
            stop(applicationContext)
            notifyFtpServerNotification(FtpServerEvent.FAILED)
            return
        }
        // runBlocking holds the FTP callback thread until the repository answers. A folder that
        // cannot be found counts as 0 bytes and passes the limit check; onFtpUploadEnd rejects it
        // later.
        val totalBytes = runBlocking {
            ieRepository.getFolder(importDestination)?.storageUsage?.totalBytes ?: 0L
        }
        // Stop when the project already uses the capacity limit of the server side
        if (totalBytes >= PROJECT_STORAGE_LIMIT) {
            stop(applicationContext)
            notifyFtpServerNotification(FtpServerEvent.FAILED)
            notifyServerNoStorage(true)
            appLogger.write("transfer_image_error") {
                put("project_id", importDestination.value)
                put("file_name", File(filePath).name)
                put("reason", "project_storage_full")
            }
        }
    }

    // Handles a received file in stages: reject unsupported formats, log the transfer, check the
    // project folder and its limits, import, then delete the local copy and show WAITING.
    override fun onFtpUploadEnd(filePath: String, file: File, sender: InetSocketAddress) {
        logger.debug("Receive ${file.name}")
        // This is chosen before the support check; every file that is not MP4 is logged as jpeg.
        val imageType = if (file.isMP4()) {
            "mp4"
        } else {
            "jpeg"
        }

        val importDestination = appPrefs.importDestination

        if (!file.isSupported()) {
            logger.debug("Unsupported file received ${file.name}")

            // Notify the state the file is unsupported to the app user first, before logging it.
            notifyFtpServerNotification(FtpServerEvent.WAITING)
            // Unsupported files are deleted right away, before the branch below decides what else
            // to report.
            file.delete()

            // A RAW file leaves the server running but sets status to IMPORT_ERROR. It is logged
            // as a transfer with image_type raw, not as an error.
            if (file.isSonyRaw()) {
                // RAWファイルの場合、ファイルを削除した上でその旨の通知とログの出力を行う
                notifyFtpServerNotification(FtpServerEvent.FAILED_SONY_RAW)
                status = FtpServerStatus.IMPORT_ERROR
                appLogger.write("transfer_image") {
                    put("project_id", importDestination?.value ?: "")
                    put("file_name", file.name)
                    put("image_type", "raw")
                }
            } else {
                // WAV ファイルの場合は通知もサーバー停止も行わない
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination?.value ?: "")
                    put("file_name", file.name)
                    put("reason", "unsupported_file")
                }
                // WAV files get only the error log above; any other unsupported type posts
                // DISCONNECTED_TO_FAILED and stops the server.
                if (!file.isWav()) {
                    notifyFtpServerNotification(FtpServerEvent.DISCONNECTED_TO_FAILED)
                    stop(applicationContext)
                }
            }

            return
        }

        // Log after checking unsupported file, because
        // this must be done only if receiving a supported file.
        appLogger.write("transfer_image") {
            put("project_id", importDestination?.value ?: "")
            put("file_name", file.name)
            put("image_type", imageType)
        }

        // runBlocking makes the suspending repository and import calls finish before the callback
        // returns; return@runBlocking leaves only this block, which is also the end of the method.
        runBlocking {
            // Checked again because the preference is re-read on each callback rather than carried
            // over from onFtpUploadStart.
            if (importDestination == null) {
                logger.debug("Stop the FTP server because import target folder is not specified.")
                stop(applicationContext)
                notifyFtpServerNotification(FtpServerEvent.FAILED)
                file.delete()
                return@runBlocking
            }

            val folder = ieRepository.getFolder(importDestination)
            if (folder == null) {
                logger.debug("Stop the FTP server because import target folder " +
                        importDestination + " does not exist.")
                stop(applicationContext)
                notifyFtpServerNotification(FtpServerEvent.FAILED)
                file.delete()
                return@runBlocking
            }

            val contentList = ieRepository.getContentList(importDestination) ?: emptyList()

            // The count includes every content in the project. With a limit of N, a project that
            // already holds N items refuses the file, stops the server and logs reason unknown.
            if (contentList.size >= PROJECT_CONTENTS_COUNT_LIMIT) {
                logger.debug("Stop the FTP server because import target folder " +
                        importDestination + " reaches limit of contents count.")
                stop(applicationContext)
                notifyFtpServerNotification(FtpServerEvent.FAILED)
                notifyProjectContentsCountLimit()
                file.delete()
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination.value)
                    put("file_name", file.name)
                    put("reason", "unknown")
                }
                return@runBlocking
            }

            if (file.isMP4()) {
                // Videos for which isGeneratedVideo is true are left out of the count.
                val videoList = contentList.filter { content -> content.isVideo() && !content.isGeneratedVideo() }
                // Reaching the video limit skips this file but keeps the server running: the file
                // is deleted and status goes back to IDLE, not IMPORT_ERROR.
                if (videoList.count() >= PROJECT_VIDEO_CONTENTS_LIMIT) {
                    notifyProjectVideoContentsLimit()
                    notifyFtpServerNotification(FtpServerEvent.WAITING)
                    file.delete()
                    status = FtpServerStatus.IDLE
                    return@runBlocking
                }
            } else if (file.isJPG()) {
                // not 100 image limit.
            } else {
                // Reached only when isSupported accepts a file that is neither MP4 nor JPG; it is
                // thrown before the try below, so no catch or finally handles it.
                throw AssertionError("unsupported file.")
            }

            // The directory part of the FTP path, e.g. "DCIM/100MSDCF", is passed to importImage;
            // videos do not use it.
            val exifDirectory = extractDirectoryPartFromFtpFilePath(
                    filePath
                )

            try {
                if (file.isMP4()) {
                    importVideo(applicationContext, folder.id, Uri.fromFile(file), file.name)
                } else {
                    // checkValidJpeg closes this stream through its use blocks on every path,
                    // including an IOException.
                    val fin = FileInputStream(file)
                    // A JPEG that fails the EOI check is skipped with no error status or log; the
                    // finally block still deletes it and posts WAITING.
                    if (checkValidJpeg(fin)) {
                        importImage(
                            applicationContext,
                            folder.id,
                            file,
                            file.name,
                            exifDirectory
                        )
                    }
                }
            } catch (e: TooLongFileNameException) {
                // This branch and the MetaParseException branch post a failure but leave status
                // unchanged, so the check after finally sets it to IDLE.
                logger.warn("Received too long file name file : ${file.name}")
                notifyFtpServerNotification(FtpServerEvent.FAILED)
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination.value)
                    put("file_name", file.name)
                    put("reason", "unknown")
                }
            } catch (e: MovieFormatException) {
                // Movie exceptions carry their own name and parsed meta, so these logs use e.name
                // rather than file.name and add codec, fps, duration and model.
                logger.error("Error on importing movie by FTP", e)
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination.value)
                    put("file_name", e.name)
                    put("reason", "unsupported_file")
                }
                appLogger.write("transfer_image_error_detail") {
                    put("project_id", importDestination.value)
                    put("file_name", e.name)
                    put("codec", e.meta.codec)
                    put("fps", e.meta.formatFps)
                    put("duration", e.meta.duration)
                    put("model", e.meta.modelName)
                }
                status = FtpServerStatus.IMPORT_ERROR
                notifyFtpServerNotification(
                        FtpServerEvent.FAILED_MOVIE_UNSUPPORTED)
            } catch (e: MovieTimeOverException) {
                logger.error("Error on importing movie by FTP", e)
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination.value)
                    put("file_name", e.name)
                    put("reason", "movie_frame_over")
                }
                appLogger.write("transfer_image_error_detail") {
                    put("project_id", importDestination.value)
                    put("file_name", e.name)
                    put("codec", e.meta.codec)
                    put("fps", e.meta.formatFps)
                    put("duration", e.meta.duration)
                    put("model", e.meta.modelName)
                }
                status = FtpServerStatus.IMPORT_ERROR
                notifyFtpServerNotification(
                        FtpServerEvent.FAILED_MOVIE_SIZE)
            } catch (e: MetaParseException) {
                logger.error("Error on importing movie by FTP", e)
                appLogger.write("transfer_image_error") {
                    put("project_id", importDestination.value)
                    put("file_name", e.name)
                    put("reason", "unsupported_file")
                }
                notifyFtpServerNotification(
                        FtpServerEvent.FAILED_MOVIE_UNSUPPORTED)
            } catch (e: Exception) {
                // Placed last so the specific catches above are tried first;
                // NoRecordedDateException is told apart here only to pick the logged reason.
                logger.error("Error on importing image by FTP", e)
                status = FtpServerStatus.IMPORT_ERROR
                notifyFtpServerNotification(FtpServerEvent.FAILED)
                if (e is NoRecordedDateException) {
                    appLogger.write("transfer_image_error") {
                        put("project_id", importDestination.value)
                        put("file_name", file.name)
                        put("reason", "broken_file")
                    }
                } else {
                    appLogger.write("transfer_image_error") {
                        put("project_id", importDestination.value)
                        put("file_name", file.name)
                        put("reason", "unknown")
                    }
                }
            } finally {
                // Runs after a success and after every caught failure, so the received copy is
                // removed once the import attempt ends. The WAITING text then replaces IMPORTING
                // in the foreground notification.
                file.delete()
                notifyFtpServerNotification(FtpServerEvent.WAITING)
            }

            // An IMPORT_ERROR set by a catch stays until the next onFtpUploadStart sets IMPORTING;
            // any other outcome ends as IDLE.
            if (status != FtpServerStatus.IMPORT_ERROR) {
                status = FtpServerStatus.IDLE
            }
        }
    }

    // Only logs and posts FAILED; the server keeps running and status is not touched.
    override fun onFtpErrorReplied(filePath: String, sender: InetSocketAddress, code: Int) {
        logger.error("Failed to receive file {} from {} by error {}", filePath, sender, code)
        notifyFtpServerNotification(FtpServerEvent.FAILED)
    }

    // The foreground notification starts with the WAITING text. Later WAITING and IMPORTING
    // updates reach the same id that getNotificationId returns.
    override fun createForegroundNotification(): Notification {
        return createFtpServerNotification(FtpServerEvent.WAITING)
    }

    override fun getNotificationId(): Int {
        return NotificationId.FTP_FOREGROUND_SERVICE.ordinal
    }

    override fun notifyForegroundNotification(event: FtpServerEvent) {
        notifyFtpServerNotification(event)
    }

    override fun resetFtpServerNotification() {
        cancelFtpServerNotification()
    }

    /**
     * 与えられたストリームがJPEG形式であるかチェックする関数.
     *
     * JpegWriter#writeOtherSegment() でセグメントを読み進めた後、
     * 残りのバイト列に EOI セグメント（コード0xFFD9）があるかを確認する。
     */
    fun checkValidJpeg(fin: InputStream?): Boolean {
        try {
            BufferedInputStream(fin).use { `in` ->
                DataInputStream(`in`).use { cycleIn ->
                    JpegWriter.writeOtherSegment(cycleIn, null)
                    // checkEoi scans only the bytes that writeOtherSegment left unread in cycleIn.
                    return checkEoi(cycleIn)
                }
            }
        } catch (e: IOException) {
            logger.error("Error checkValidJpeg", e)
        }
        return false
    }

    // Reads in BUFFER_SIZE (8 KiB) chunks and returns true at the first FF D9 pair without reading
    // further, so the pair need not be the last two bytes.
    private fun checkEoi(`in`: InputStream): Boolean {
        var buf = ByteArray(BUFFER_SIZE)
        val BYTE_FF = 255
        val BYTE_D9 = 217
        // Declared outside the read loop so that a pair split across reads still counts: a chunk
        // ending in FF followed by one starting with D9 returns true.
        var flagD9 = false
        while(true) {
            val len = `in`.read(buf)
            if (0 > len) {
                break
            }
            for (idx in 0 until len) {
                // The mask takes the signed byte to 0..255, so a byte of -1 compares as 255
                // (0xFF). A run of 0xFF bytes keeps the flag set, so FF FF D9 still counts as EOI.
                if ((buf[idx].toInt() and 0xFF) == BYTE_FF) {
                    flagD9 = true
                } else {
                    if (flagD9 && (buf[idx].toInt() and 0xFF) == BYTE_D9) {
                        return true
                    }
                    // Any byte that is neither FF nor a D9 right after FF clears the flag, so FF
                    // 00 D9 does not match.
                    flagD9 = false
                }
            }
        }
        // Reaching end of stream without a pair, including an empty remainder, means the data is
        // not treated as a complete JPEG.
        return false
    }
}
