/*
 * Downloads one content resource through ImagingEdge into a temporary file, moves it into the
 * repository path and marks the resource UPDATED. process takes the content's lock.
 * processContentResource reads the folder and content and only continues for the REMOTE_CREATED or
 * REMOTE_MODIFIED states. downloadContentResource does the transfer. The move and state update run
 * non-cancellable, and deleting the temporary file is attempted on every outcome.
 */
package net.draratro.imagingedge.repository.task

import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.ContentMutex
import net.draratro.imagingedge.repository.FileSystemRepository
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.LocalContentResourceID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.find
import net.draratro.imagingedge.repository.get
import net.draratro.imagingedge.repository.logger
import net.draratro.imagingedge.repository.moveTo
import net.draratro.imagingedge.repository.replication.ReplicationTask

internal class ContentResourceDownloadTask(
    private val contentMutex: ContentMutex,
    private val imagingEdge: ImagingEdge,
    private val transferService: DataTransferService,
    private val realmWrapper: RealmWrapper,
    private val fsRepository: FileSystemRepository
) : ReplicationTask<LocalContentResourceID> {
    override suspend fun process(target: LocalContentResourceID) {
        // Holding the lock for this content ID keeps the state check and the later update from
        // interleaving with any other holder of the same content's lock.
        contentMutex.withLock(target.localContentID) {
            processContentResource(target.localContentID, target.kind)
        }
    }

    private suspend fun processContentResource(localContentID: LocalContentID, kind: ResourceKind) {
        // A missing folder, content, resource or remote id ends the task quietly, with nothing
        // logged or rethrown.
        val folderID = realmWrapper.folderID(localContentID) ?: return
        val content = realmWrapper.copyContent(localContentID) ?: return
        val resource = content.resources[kind] ?: return
        // A null state throws NullPointerException, and an unknown string makes valueOf throw
        // IllegalArgumentException.
        when (val state = ReplicationState.valueOf(resource.replicationState!!)) {
            ReplicationState.REMOTE_CREATED, ReplicationState.REMOTE_MODIFIED -> {
                val contentID = ContentID(content.id ?: return)
                downloadContentResource(folderID, localContentID, contentID, kind)
            }
            else -> {
                logger.error("Unexpected replication state '$state' for content resource download.")
            }
        }
    }

    private suspend fun downloadContentResource(
        folderID: FolderID,
        localContentID: LocalContentID,
        contentID: ContentID,
        kind: ResourceKind
    ) {
        val tempResourceFile = fsRepository.tempContentResourcePath(folderID, localContentID, kind)
        try {
            withContext(Dispatchers.IO) {
                // FileOutputStream then truncates any leftover temporary file, so a retry starts
                // from zero bytes.
                tempResourceFile.parentFile.mkdirs()
                if (!tempResourceFile.exists()) {
                    tempResourceFile.createNewFile()
                }

                FileOutputStream(tempResourceFile).use {
                    imagingEdge.downloadContentResource(folderID, contentID, kind, it)
                }
            }

            // Once the download has finished, cancellation cannot stop the move and the state
            // update from both running.
            withContext(NonCancellable) {
                val resourceFile = fsRepository.contentResourcePath(folderID, localContentID, kind)
                withContext(Dispatchers.IO) {
                    tempResourceFile.moveTo(resourceFile, overwrite = true)
                }

                realmWrapper.transaction {
                    // The record is looked up again inside the transaction rather than using the
                    // earlier copy. If it is gone, the moved file stays and no state changes.
                    val newContent = it.find(localContentID) ?: return@transaction
                    val newResource = newContent.resources[kind] ?: return@transaction
                    newResource.replicationState = ReplicationState.UPDATED.value
                }
            }
        } catch (e: Exception) {
            logger.error("Failed to download content resource, ", e)
            // Rethrowing after logging passes the failure on to the caller of process.
            throw e
        } finally {
            // This mostly matters after a failed or cancelled download, where a partial file
            // remains.
            tempResourceFile.delete()
        }
    }
}
