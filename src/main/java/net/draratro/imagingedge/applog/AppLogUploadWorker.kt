package net.draratro.imagingedge.applog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.AppType
import net.draratro.imagingedge.ClientLogTag
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.ImagingEdge

/**
 * This worker is processed infinitely. It will take one log file at a time from the app log queue and
 * upload it to ImagingEdge Log service. If the upload is finished successfully, it will delete the local
 * cached log file.
 */
internal class AppLogUploadWorker(
        private val appType: AppType,
        private val imagingEdge: ImagingEdge,
        private val queue: AppLogQueue
) {
    private var workerLoop: Job? = null
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    private val transferService = DataTransferService()

    private suspend fun uploadAndDelete(file: File) {
        try {
            getLogger().debug("Start to upload $file")
            val logUploadSession = imagingEdge.startLogUploadSession(appType)
            transferService.upload(logUploadSession.uploadURL, file)
            // Once the upload has succeeded, registering the log and deleting the file finish even
            // if stop() cancels the loop, so they are not cut off partway.
            withContext(NonCancellable) {
                imagingEdge.createLog(
                        appType, logUploadSession.uploadID, ClientLogTag.OPERATION_LOG, file.name, file.length()
                )
                file.delete()
            }
            getLogger().debug("Finish to upload $file")
        } catch (e: Exception) {
            getLogger().error("Failed to upload app log file ${file.name}", e)
            // The file stays on disk. Waiting 30 seconds keeps a failing service from being
            // retried in a tight loop.
            delay(30_000)
        }
    }

    /**
     * This will start the work loop of [AppLogUploadWorker].
     */
    @Synchronized
    fun start() {
        // Calling start() again while the loop is running does nothing.
        if (workerLoop != null) return

        workerLoop = scope.launch {
            while (true) {
                val file = queue.poll()
                uploadAndDelete(file)
            }
        }
    }

    /**
     * Cancels the work loop and waits until it has finished.
     */
    @Synchronized
    fun stop() {
        // Blocks the calling thread until the loop has fully ended.
        runBlocking {
            workerLoop?.cancelAndJoin()
        }
        // Clearing the job lets a later start() launch a new loop.
        workerLoop = null
    }
}
