/*
 * Keeps an in-memory map of local contents for each folder, keyed by local ID, together with the
 * latest local update date recorded for that folder. Every read and write locks on the cache
 * instance, so the two maps are always changed together. update drops folders that are no longer
 * listed, and clear empties both maps.
 */
package net.draratro.imagingedge.repository

import java.time.Instant
import net.draratro.imagingedge.FolderID

internal class LocalContentsCache {

    private val cache = mutableMapOf<FolderID, MutableMap<LocalContentID, LocalContent>>()

    private val localUpdatedDates = mutableMapOf<FolderID, Instant>()

    fun update(latest: Collection<FolderID>) {
        synchronized(this) {
            // Folders missing from latest lose both their contents and their date, so an empty
            // collection removes every folder.
            for (folderID in cache.keys.toSet() - latest.toSet()) {
                cache.remove(folderID)
                localUpdatedDates.remove(folderID)
            }
        }
    }

    fun localUpdatedDateOf(folderID: FolderID): Instant? {
        return synchronized(this) {
            localUpdatedDates[folderID]
        }
    }

    /**
     * An unknown folder gets an empty entry here, which update can later drop. The copy is sorted
     * by updatedDate after the lock is released.
     */
    operator fun get(folderID: FolderID): List<LocalContent> {
        return synchronized(this) {
            cache.computeIfAbsent(folderID) { mutableMapOf() }.values.toList()
        }.sortedBy { it.updatedDate }
    }

    fun add(folderID: FolderID, contents: Collection<LocalContent>) {
        // The early return is needed because reduce throws on an empty list. It also leaves the
        // stored date untouched.
        if (contents.isEmpty()) return

        // Latest local update date among the added contents
        val localUpdatedDate = contents.map { it.localUpdatedDate }.reduce { left, right ->
            if (left < right) right else left
        }

        synchronized(this) {
            cache.computeIfAbsent(folderID) { mutableMapOf() }.apply {
                // A content whose localID is already cached replaces the earlier entry.
                contents.forEach { this[it.localID] = it }
            }
            // The date is overwritten rather than compared with the stored one. For example, a
            // stored 10:00 becomes 09:00 when the newest date in the added batch is 09:00.
            localUpdatedDates[folderID] = localUpdatedDate
        }
    }

    fun clear() {
        synchronized(this) {
            cache.clear()
            localUpdatedDates.clear()
        }
    }
}
