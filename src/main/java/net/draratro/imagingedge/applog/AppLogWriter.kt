/*
 * Stores serialized events as entries of a JSON array in a log file, and keeps the file's creation
 * time, in epoch milliseconds, in a second file. Each write appends an entry and then rotates the
 * file when the size or age limit is hit: the array is closed, the file is pushed to the queue,
 * then deleted and recreated with a new creation time. One mutex serializes write, pushToQueue and
 * reset.
 */
package net.draratro.imagingedge.applog

import java.io.File
import java.io.RandomAccessFile
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AppLogWriter(
    internal val file: File,
    private val creationTimeFile: File,
    private val queue: AppLogQueue,
    private val osVersion: String,
    private val clientVersion: String,
    private val maxFileSize: Long = 1024 * 250,
    private val maxFileLifetime: Duration = Duration.ofHours(1)
) {
    private val mutex = Mutex()

    init {
        if (!file.exists()) {
            createFile()
        }
        // Checked on its own so that an existing log still gets a timestamp if only the time file
        // is missing.
        if (!creationTimeFile.exists()) {
            writeCreationTime()
        }
    }

    suspend fun write(event: AppLogEvent) {
        mutex.withLock {
            val json = event.serialize(osVersion, clientVersion)
            logger.debug(json)
            withContext(Dispatchers.IO) {
                // The trailing comma is overwritten by terminateFile when the array is closed.
                file.appendText("$json,\n")
            }

            val creationDateTime = withContext(Dispatchers.IO) {
                readCreationTime()
            }

            val terminateFileAt = creationDateTime.plus(maxFileLifetime)
            // With the defaults, rotation happens on the first write once the file reaches 256000
            // bytes or is more than an hour old; the limits are checked only after appending.
            if (file.length() >= maxFileSize || Instant.now().isAfter(terminateFileAt)) {
                // The lock is already held here, and Mutex is not reentrant.
                pushToQueueWithoutLock()
            }
        }
    }

    suspend fun pushToQueue() {
        mutex.withLock {
            pushToQueueWithoutLock()
        }
    }

    suspend fun reset() {
        mutex.withLock {
            file.delete()
            creationTimeFile.delete()
            createFile()
        }
    }

    private fun createFile() {
        file.createNewFile()
        file.writeText("[\n")
        writeCreationTime()
    }

    private suspend fun pushToQueueWithoutLock() {
        logger.debug("Push app.log file into queue.")

        terminateFile()
        queue.push(file)

        file.delete()
        createFile()
    }

    // Closes the JSON array; when entries exist, the trailing ",\n" of the last one is overwritten.
    private suspend fun terminateFile() {
        withContext(Dispatchers.IO) {
            val raf = RandomAccessFile(file, "rw")
            raf.use {
                if (it.length() == 2L) {
                    it.seek(it.length() - 1)
                    it.write("]\n".toByteArray())
                } else {
                    it.seek(it.length() - 2)
                    it.write("\n]\n".toByteArray())
                }
            }
        }
    }

    private fun writeCreationTime() {
        creationTimeFile.writeText(Instant.now().toEpochMilli().toString())
    }

    private fun readCreationTime() = Instant.ofEpochMilli(creationTimeFile.readText().toLong())
}
