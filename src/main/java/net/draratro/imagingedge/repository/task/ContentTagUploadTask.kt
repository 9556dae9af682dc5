/*
 * Pushes pending local tag changes for one content item to the ImagingEdge service, then replaces
 * the local tags with the server's copy. process takes a per-content lock. It reads the content,
 * its folder and its server ID from Realm, and stops quietly if any of them is missing. The upload
 * first sends created or modified tags and then removed tags. It then fetches the content back and
 * rewrites the tag list in a Realm transaction, all under NonCancellable so that a started upload
 * always finishes its local update.
 */
package net.draratro.imagingedge.repository.task

import java.time.Instant

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.repository.ContentMutex
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.find
import net.draratro.imagingedge.repository.toContentTagEntity
import net.draratro.imagingedge.repository.replication.ReplicationTask

internal class ContentTagUploadTask(
    private val contentMutex: ContentMutex,
    private val imagingEdge: ImagingEdge,
    private val realmWrapper: RealmWrapper,
) : ReplicationTask<LocalContentID> {

    /**
     * Holding the lock for the whole upload stops other work on the same content from changing its
     * tags between the read and the rewrite.
     */
    override suspend fun process(target: LocalContentID) {
        contentMutex.withLock(target) {
            processContent(target)
        }
    }

    private suspend fun processContent(localContentID: LocalContentID) {
        val contentEntity = realmWrapper.copyContent(localContentID) ?: return
        val folderID = realmWrapper.folderID(localContentID) ?: return

        // Without a server id no remote call can be addressed, so the item is left untouched.
        val contentID = contentEntity.id?.let { ContentID(it) }
            ?: return

        uploadContentTag(folderID, contentID)
    }

    private suspend fun uploadContentTag(
        folderID: FolderID,
        contentID: ContentID,
    ) = withContext(NonCancellable) {
        val targetTags = realmWrapper.execute { realm ->
            val target = realm.find(contentID = contentID)!!
            realm.copyFromRealm(target.tags)
        }

        // Tags are collected by value into a set, so a duplicated value is sent only once.
        val creationTags = targetTags
            .filter {
                it.replicationState == ReplicationState.LOCAL_CREATED.value ||
                        it.replicationState == ReplicationState.LOCAL_MODIFIED.value
            }
            .map { it.value }
            .toSet()

        /////////////////////
        // Create
        /////////////////////
        if (creationTags.isNotEmpty()) {
            imagingEdge.setContentTags(folderID, contentID, creationTags)
        }


        val deletionTags = targetTags
            .filter { it.replicationState == ReplicationState.LOCAL_REMOVED.value }
            .map { it.value }
            .toSet()

        /////////////////////
        // Delete
        /////////////////////
        if (deletionTags.isNotEmpty()) {
            imagingEdge.deleteContentTags(folderID, contentID, deletionTags)
        }

        // The server's tag list becomes authoritative: for example, local tags {a created, b
        // removed} end up as whatever the server returns, each marked UPDATED.
        val content = imagingEdge.getContent(folderID, contentID)

        // Update content information
        realmWrapper.transaction { realm ->
            val copiedTarget = realm.find(contentID = contentID) ?: return@transaction

            copiedTarget.updatedDate = content.updatedDate.toEpochMilli()
            // The old tag entities are deleted rather than merged, so every pending LOCAL_* state
            // is cleared.
            copiedTarget.tags
                .deleteAllFromRealm()

            copiedTarget.tags.addAll(
                content.tags.map { tag ->
                    tag.toContentTagEntity(
                        replicationState = ReplicationState.UPDATED
                    )
                }
            )

            // Updating the content entity
            copiedTarget.localUpdatedDate = Instant.now().toEpochMilli()
        }
    }
}
