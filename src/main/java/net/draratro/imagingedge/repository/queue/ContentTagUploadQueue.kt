/*
 * Picks the next content whose tags are locally created, modified or removed and still need
 * uploading, for the replication queue to process. Callers set folderID and localContentID to
 * steer which item comes first. pollOrNull reads both inside one realm execution and returns null
 * when every candidate is already being processed.
 */
package net.draratro.imagingedge.repository.queue

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.repository.ContentEntity
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.replication.AbstractReplicationQueue

class ContentTagUploadQueue(private val realmWrapper: RealmWrapper) :
    AbstractReplicationQueue<LocalContentID>() {

    @Volatile
    var folderID: FolderID? = null

    @Volatile
    var localContentID: LocalContentID? = null

    override suspend fun pollOrNull(): LocalContentID? {
        return realmWrapper.execute { realm ->
            val currentFolderID = folderID
            val currentLocalContentID = localContentID

            realm.where(ContentEntity::class.java)
                .isNotNull("id")
                .`in`("tags.replicationState",
                    STATES_FOR_UPLOAD).findAll()
                .sortedByDescending {
                    it.owners!!.first()!!.id == currentFolderID?.value
                } //  Folder
                .sortedByDescending { contentEntity ->
                    contentEntity.tags.any { it.value == "selected:1" }
                } //  Selected tag
                .sortedByDescending { it.localID == currentLocalContentID?.value } //  Current content
                .map { LocalContentID(it.localID) }
                .firstOrNull { it !in this.processing }
        }
    }

    companion object {

        private val STATES_FOR_UPLOAD: Array<Int> = arrayOf(
                ReplicationState.LOCAL_CREATED.value,
                ReplicationState.LOCAL_MODIFIED.value,
                ReplicationState.LOCAL_REMOVED.value)
    }
}
