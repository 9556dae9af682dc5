/*
 * Queues locally created or modified proxy resources for upload, rebuilding a priority order from
 * Realm on each poll. pollOrNull takes the first resource not in the base class's processing set.
 * poll, complete and abort wrap the base operations to keep processingIDs current, which
 * isProcessing reads. folderID and localContentID are volatile hints that other threads can set to
 * raise priority.
 */
package net.draratro.imagingedge.repository.queue

import io.realm.Sort
import java.util.Collections
import java.util.HashSet
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.LocalContentResourceID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.ContentResourceEntity
import net.draratro.imagingedge.repository.replication.AbstractReplicationQueue

class ProxyUploadQueue(private val realmWrapper: RealmWrapper) :
    AbstractReplicationQueue<LocalContentResourceID>() {

    @Volatile
    var folderID: FolderID? = null
    @Volatile
    var localContentID: LocalContentID? = null

    private val kind = ResourceKind.PROXY
    /**
     * A synchronized set, so concurrent adds, removes and lookups don't corrupt it.
     */
    private val processingIDs = Collections.synchronizedSet(HashSet<LocalContentID>())

    /**
     * Maps each matching resource to its first owner content and sorts stably, with the last sort
     * winning. For example, if A is older and in the current folder while B is newer and tagged
     * selected:1, B comes first because the tag sort runs after the folder sort.
     */
    override suspend fun pollOrNull(): LocalContentResourceID? {
        val ids = realmWrapper.execute { realm ->
            realm.where(ContentResourceEntity::class.java)
                .equalTo("kind", kind.value)
                .beginGroup()
                .equalTo("replicationState", ReplicationState.LOCAL_CREATED.value)
                .or()
                .equalTo("replicationState", ReplicationState.LOCAL_MODIFIED.value)
                .endGroup()
                .sort("updatedDate", Sort.ASCENDING)
                .findAll()
                .map { it.owners!!.first()!! }
                // Stable sorts: the last one has the highest priority
                .sortedByDescending { it.owners!!.first()!!.id == folderID?.value }
                .sortedByDescending { it.tags.any { tag->tag.value == "selected:1"} }
                .sortedByDescending { it.localID == localContentID?.value }
                .map { LocalContentID(it.localID) }
        }
        // Returns null when nothing matches or every candidate is already in processing.
        val id = ids.firstOrNull { !processing.contains(LocalContentResourceID(it, kind)) } ?: return null
        return LocalContentResourceID(id, kind)
    }
    fun isProcessing(id: LocalContentID): Boolean = processingIDs.contains(id)

    /**
     * The returned content stays in processingIDs until complete or abort removes it.
     */
    override suspend fun poll(): LocalContentResourceID {
        val id = super.poll()
        processingIDs.add(id.localContentID)
        return id
    }

    override suspend fun complete(target: LocalContentResourceID) {
        super.complete(target)
        processingIDs.remove(target.localContentID)
    }

    override suspend fun abort(target: LocalContentResourceID) {
        super.abort(target)
        processingIDs.remove(target.localContentID)
    }

}
