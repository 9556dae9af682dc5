package net.draratro.imagingedge.repository

import java.util.WeakHashMap

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import net.draratro.imagingedge.FolderID

/**
 * A two-level mutex for ContentID and FolderID.
 *
 * Blocks for different IDs may run concurrently; blocks for the same ID run one after another.
 */
internal class ContentMutex {

    // root level mutex, guards the mutex maps
    private val mutex = Mutex()

    // mutex for folder operations
    private val mutexForFolders = Mutex()

    // internal map of mutexes for folders
    private val mutexesForFolder: MutableMap<FolderID, Mutex> = WeakHashMap()

    // internal map of mutexes for content
    private val mutexesForContent: MutableMap<LocalContentID, Mutex> = WeakHashMap()

    /**
     * Run block with the lock for folder operations.
     */
    suspend fun <T> withLockFolders(block: suspend () -> T): T = mutexForFolders.withLock { block() }

    /**
     * Run block with a mutex lock for the given `folderID`.
     */
    suspend fun <T> withLock(folderID: FolderID, block: suspend () -> T): T {
        // The root mutex is held only while the per-ID mutex is looked up or created, never while
        // block runs, so blocks for other IDs are not held up.
        val folderMutex = mutex.withLock { mutexesForFolder.computeIfAbsent(folderID) { Mutex() } }
        // Mutex is not reentrant: calling withLock for the same folder from inside block suspends
        // forever.
        return folderMutex.withLock { block() }
    }

    /**
     * Run block with a mutex lock for the given `contentID`.
     */
    suspend fun <T> withLock(contentID: LocalContentID, block: suspend () -> T): T {
        // Content and folder locks live in separate maps, so holding one never excludes the other.
        val contentMutex = mutex.withLock { mutexesForContent.computeIfAbsent(contentID) { Mutex() } }
        return contentMutex.withLock { block() }
    }
}
