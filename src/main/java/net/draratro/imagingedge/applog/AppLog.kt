package net.draratro.imagingedge.applog

import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import net.draratro.imagingedge.AppType
import net.draratro.imagingedge.ImagingEdge

/**
 * AppLog
 *
 * ```
 * val appLog =
 *   AppLog(
 *       appType = AppType.MAIN,
 *       imagingEdge = <ImagingEdge>,
 *       dir = <FilesDir>,
 *       osVersion = <AppOsVersion>,
 *       clientVersion = <AppClientVersion>,
 *       deviceID = <DeviceID>,
 *   )
 *
 * // Suspend logging.
 * appLog.disable()
 *
 * // Resume logging.
 * appLog.enable()
 *
 * // Create log event and to write.
 * val simpleEvent = SimpleAppLogEvent(name = ..., data = ...)
 * appLog.write(simpleEvent)
 *
 * // Or create log event and write directly.
 * appLog.write("event name") {
 *   put("key", true) // Boolean
 *   put("key", 0) // Int number
 *   put("key", 3.14) // real number
 *   put("key", "value") // String
 *   putNull("key")
 * }
 *
 * ```
 *
 */
class AppLog(
    appType: AppType,
    imagingEdge: ImagingEdge,
    dir: File, // logDirectory
    osVersion: String,
    clientVersion: String,
    deviceID: String,
) : AutoCloseable {

    /**
     * Every task runs on this one thread in submit order, so isEnabled is only touched here and
     * enable, disable, write and clear apply in call order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Starts off, so events written before enable() runs are dropped.
     */
    private var isEnabled = false

    internal val queue = AppLogQueue(dir, deviceID)
    internal val writer =
        AppLogWriter(
            file = dir.resolve("app.log"),
            creationTimeFile = dir.resolve("app.log.timestamp"),
            queue,
            osVersion = osVersion,
            clientVersion = clientVersion,
        )

    private val uploadWorker = AppLogUploadWorker(appType, imagingEdge, queue)

    /**
     * Property initializers run first, so the queue, writer and upload worker already exist when a
     * blank value fails here.
     */
    init {
        require(osVersion.isNotBlank())
        require(clientVersion.isNotBlank())
        require(deviceID.isNotBlank())
    }

    /** Enable app log worker. */
    fun enable() {
        executor.submit {
            logger.debug("Enable AppLog logging.")
            isEnabled = true
            uploadWorker.start()
        }
    }

    /** Disable app log worker. */
    fun disable() {
        executor.submit {
            logger.debug("Disable AppLog logging.")
            isEnabled = false
            uploadWorker.stop()
        }
    }

    /** Writes a log event. */
    fun write(event: AppLogEvent) {
        executor.submit {
            // While disabled the event is dropped, not held back for later.
            if (!isEnabled) return@submit
            runBlocking { writer.write(event) }
        }
    }

    /** Writes a log event by creating an instance with the event name and DSL. */
    fun write(eventName: String, block: AppLogEventDataBuilder.() -> Unit = {}) {
        // Built on the caller's thread, so the block runs even when logging is disabled.
        val data = AppLogEventDataBuilder().apply(block).build()
        val event = SimpleAppLogEvent(eventName, data)

        executor.submit {
            if (!isEnabled) return@submit
            runBlocking { writer.write(event) }
        }
    }

    /** Push to the queue to prepare for uploading. */
    fun pushToQueue() {
        executor.submit {
            if (!isEnabled) return@submit
            logger.debug("Push to queue")
            runBlocking { writer.pushToQueue() }
        }
    }

    /** Clear pending log messages which are in the log file and push-log queue. */
    fun clear() {
        // Unlike write and pushToQueue, this runs whether or not logging is enabled.
        executor.submit {
            runBlocking {
                writer.reset()
                queue.clear()
            }
        }
    }

    /**
     * Tasks already submitted still run, then the upload worker is stopped before close returns;
     * any later submit is rejected with RejectedExecutionException.
     */
    override fun close() {
        if (!executor.isShutdown) executor.submit { uploadWorker.stop() }.get()
        executor.shutdown()
    }
}
