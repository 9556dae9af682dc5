package net.draratro.imagingedge.applog

import java.io.File
import java.time.Instant
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * @param maxLength 保存される最大のログファイル数
 */
class AppLogQueue(
    private val dir: File,
    private val deviceID: String,
    private val maxLength: Int = 30
) {

    private val mutex = Mutex()
    private val mutexForPause = Mutex()

    suspend fun push(file: File): Unit = mutex.withLock {
        val now = Instant.now()
        val fileName = AppLogFileName(deviceID, now).toString()
        file.gzipTo(dir.resolve(fileName))
        while (listQueuedFiles().size > maxLength) {
            listQueuedFiles().firstOrNull()?.let { dir.resolve(it.toString()) }?.delete()
        }
        delay(10)
        awake()
    }

    suspend fun poll(): File {
        while (true) {
            // Locked before each attempt, so an awake() arriving after the attempt still finds it
            // locked and pause() does not wait for a later one.
            mutexForPause.tryLock()
            mutex.withLock {
                pollOrNull()?.let { return it }
            }
            pause()
        }
    }

    suspend fun clear(): Unit = mutex.withLock {
        listQueuedFiles()
            .map { dir.resolve(it.toString()) }
            .forEach { it.delete() }
    }

    /**
     * pollをpausedとして登録解除
     */
    private fun awake() {
        try {
            // Unlocking an unlocked Mutex throws, so push still works with no poll waiting.
            mutexForPause.unlock()
        } catch (e: IllegalStateException) {
            // try to unlock unlocked lock, ignored
        }
    }

    /**
     * pollでロックを開放している微小時間内で
     * pushが複数回呼ばれる可能性を考慮する。
     * 一度にpushするログは1つだけにすることで対処する。
     */
    private suspend fun pause() {
        // poll() locked it before its attempt, so this withLock suspends until awake() unlocks it.
        mutexForPause.withLock {}
    }

    private fun pollOrNull(): File? {
        // Returns the newest file without deleting it; it stays queued until the caller deletes
        // it.
        return listQueuedFiles()
            .lastOrNull()
            ?.let { dir.resolve(it.toString()) }
    }

    private fun listQueuedFiles(): List<AppLogFileName> =
        dir.listFiles()
            ?.mapNotNull { AppLogFileName.parse(it.name) }
            ?.sortedBy { it.dateTime }
            ?: emptyList()
}
