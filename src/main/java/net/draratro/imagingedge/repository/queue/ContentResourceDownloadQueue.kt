/*
 * Picks the next resource of one kind to download from Realm. Resources in REMOTE_CREATED or
 * REMOTE_MODIFIED state are mapped to their owning content and ordered. The first one not already
 * in the inherited processing collection is returned. folderID can be changed from another thread
 * between polls, and each poll reads it once.
 */
package net.draratro.imagingedge.repository.queue

import io.realm.Sort
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.ContentResourceEntity
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.LocalContentResourceID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.replication.AbstractReplicationQueue

internal class ContentResourceDownloadQueue(
    private val realmWrapper: RealmWrapper,
    private val kind: ResourceKind
) : AbstractReplicationQueue<LocalContentResourceID>() {

    // Contents in this folder are downloaded first
    @Volatile
    var folderID: FolderID? = null

    /**
     * Each sortedWith is stable, so the last one is the primary key: selected contents come first,
     * then contents whose first owner is folderID, then the oldest updatedDate. Every matching
     * resource needs a non-empty owners list, or this throws.
     */
    override suspend fun pollOrNull(): LocalContentResourceID? {
        val localContentIDs = realmWrapper.execute { realm ->
            realm.where(ContentResourceEntity::class.java)
                .equalTo("kind", kind.value)
                .beginGroup()
                .equalTo("replicationState", ReplicationState.REMOTE_CREATED.value)
                .or()
                .equalTo("replicationState", ReplicationState.REMOTE_MODIFIED.value)
                .endGroup()
                .sort("updatedDate", Sort.ASCENDING)
                .findAll()
                .map { resourceEntity ->
                    resourceEntity.owners!!.first()!!
                }
                .sortedWith(ContentResourceDownloadQueueFolderComparator(folderID))
                .sortedWith(ContentResourceDownloadQueueSelectedComparator())
                .map { contentEntity ->
                    LocalContentID(contentEntity.localID)
                }
        }
        // This skips resources already being replicated. A content with two resources of this kind
        // appears twice, which only repeats the same ID.
        val localContentID = localContentIDs.firstOrNull { localContentID ->
            !this.processing.contains(
                LocalContentResourceID(
                    localContentID,
                    kind
                )
            )
        }

        return if (localContentID == null) {
            null
        } else {
            LocalContentResourceID(
                localContentID,
                kind
            )
        }
    }
}
