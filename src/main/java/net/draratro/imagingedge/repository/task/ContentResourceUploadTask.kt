/*
 * Uploads one locally changed resource, meaning one kind of one content, to the remote service and
 * records the result in Realm. process holds the per-content lock from ContentMutex and branches
 * on the resource's replicationState. LOCAL_CREATED goes to createContent, which registers new
 * remote content, and LOCAL_MODIFIED goes to updateContentResource, which replaces that resource
 * on existing remote content. Both first push the file through uploadBinary. Then, inside a
 * NonCancellable block, they announce the upload, read the remote content back and write its dates
 * into Realm with state UPDATED.
 */
package net.draratro.imagingedge.repository.task

import java.io.File
import java.nio.file.Paths
import java.time.Instant
import java.time.OffsetDateTime
import java.util.Locale
import kotlin.io.path.extension

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.UploadID
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.CONTENT_TYPE_IMAGE_JPEG
import net.draratro.imagingedge.repository.CONTENT_TYPE_VIDEO_MP4
import net.draratro.imagingedge.repository.ContentEntity
import net.draratro.imagingedge.repository.ContentMutex
import net.draratro.imagingedge.repository.FileSystemRepository
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.LocalContentResourceID
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.find
import net.draratro.imagingedge.repository.get
import net.draratro.imagingedge.repository.logger
import net.draratro.imagingedge.repository.replication.ReplicationTask
import net.draratro.imagingedge.repository.toContentTagEntity

/**
 * Chooses the upload target from the upper-cased file extension and the resource kind. For
 * example, photo.jpg with PROXY gives content/proxy/image. Any other kind or extension gives null,
 * which uploadBinary passes on unchanged.
 */
private fun uploadTargetOf(name: String, kind: ResourceKind): String? {
  val ext = Paths.get(name).extension.uppercase(Locale.ROOT)
  return when (ext) {
    "JPG", "JPEG" -> when (kind) {
      ResourceKind.ORIGINAL -> "content/original/image"
      ResourceKind.PROXY -> "content/proxy/image"
      else -> null
    }
    "MP4" -> when (kind) {
      ResourceKind.ORIGINAL -> "content/original/video"
      ResourceKind.PROXY -> "content/proxy/video"
      else -> null
    }
    else -> null
  }
}

/**
 * Uses the same extension rules as uploadTargetOf. Unknown extensions yield a null content type.
 */
private fun contentTypeOf(name: String): ContentType? {
  val ext = Paths.get(name).extension.uppercase(Locale.ROOT)
  return when (ext) {
    "JPG", "JPEG" -> CONTENT_TYPE_IMAGE_JPEG
    "MP4" -> CONTENT_TYPE_VIDEO_MP4
    else -> null
  }
}

internal class ContentResourceUploadTask(
    private val contentMutex: ContentMutex,
    private val imagingEdge: ImagingEdge,
    private val transferService: DataTransferService,
    private val realmWrapper: RealmWrapper,
    private val fsRepository: FileSystemRepository,
) : ReplicationTask<LocalContentResourceID> {

    override suspend fun process(target: LocalContentResourceID) {
        // The lock is the same per-content lock that ContentListDownloadTask takes, so a download
        // merge cannot rewrite this content in the middle of an upload.
        contentMutex.withLock(target.localContentID) {
            processContentResource(target.localContentID, target.kind)
        }
    }

    private suspend fun processContentResource(localContentID: LocalContentID, kind: ResourceKind) {
        // Each lookup returns silently when the folder, the content or the resource of this kind
        // no longer exists.
        val folderID = realmWrapper.folderID(localContentID) ?: return
        val localContent = realmWrapper.copyContent(localContentID) ?: return
        val localContentResource = localContent.resources.get(kind) ?: return
        val replicationState = checkNotNull(localContentResource.replicationState).let(ReplicationState::valueOf)
        when (replicationState) {
            ReplicationState.LOCAL_CREATED -> createContent(localContent, folderID, localContentID, kind)
            // A modified resource is only uploaded when the content already has a remote ID.
            // Content without one is skipped.
            ReplicationState.LOCAL_MODIFIED -> updateContentResource(localContent, folderID, localContentID, ContentID(localContent.id ?: return), kind)
            else -> logger.error("Unexpected replication state '$replicationState' for content resource upload.")
        }
    }

    private suspend fun createContent(
        localContent: ContentEntity,
        folderID: FolderID,
        localContentID: LocalContentID,
        kind: ResourceKind,
    ) {
        val localBinaryPath = fsRepository.contentResourcePath(folderID, localContentID, kind)
        val originalName = localContent.name
        val uploadTarget = uploadTargetOf(originalName, kind)
        // The binary is transferred before the content record is created, so createContent
        // receives an upload ID that already refers to a sent file.
        val uploadID = uploadBinary(folderID, originalName, localBinaryPath, uploadTarget)
        // Short pause before registering the uploaded binary
        delay(1_000)
        // Once started, the remote create and the local write-back finish together even if the
        // coroutine is cancelled. This avoids leaving remote content whose ID was never stored
        // locally.
        withContext(NonCancellable) {
            val contentID = try {
                imagingEdge.createContent(
                    folderID,
                    uploadID,
                    kind,
                    originalName,
                    localBinaryPath.length(),
                    OffsetDateTime.now().offset,
                    contentTypeOf(originalName),
                    localContent.signature,
                    localContent.originalID,
                    localContent.recordedDate_,
                    localContent.tags.map { it.value }.toSet(),
                )
            } catch (e: ClientException) {
                when (e.code) {
                    409 -> {
                        // On a conflict, mark the local resource as replicated and stop
                        realmWrapper.transaction {
                            val contentEntity = it.find(localContentID)
                                ?: return@transaction
                            val localContentResource = contentEntity.resources.get(kind)
                                ?: return@transaction
                            localContentResource.replicationState = ReplicationState.UPDATED.value
                        }
                        // Leaves only the NonCancellable block. The content ID and dates are not
                        // read back in this case.
                        return@withContext
                    }
                    else -> {
                        throw e
                    }
                }
            }
            // Reads the content back so the local entity takes the service-side ID, dates and
            // tags.
            val content = imagingEdge.getContent(folderID, contentID)
            realmWrapper.transaction {
                val contentEntity = it.find(localContentID) ?: return@transaction
                contentEntity.id = content.id.value
                contentEntity.updatedDate = content.updatedDate.toEpochMilli()
                // The local tags are replaced entirely by the server's set, all marked UPDATED.
                // deleteAllFromRealm removes the tag objects themselves, not only their links.
                contentEntity.tags.deleteAllFromRealm()
                contentEntity.tags.addAll(content.tags.map { tag -> tag.toContentTagEntity(ReplicationState.UPDATED) })
                // If either side lacks this resource kind, the transaction ends here. The content
                // fields and tags are saved, but the resource state and localUpdatedDate stay
                // unchanged.
                val contentResourceEntity = contentEntity.resources.get(kind) ?: return@transaction
                val contentResource = content.resources.get(kind) ?: return@transaction
                contentResourceEntity.updatedDate = contentResource.updatedDate.toEpochMilli()
                contentResourceEntity.replicationState = ReplicationState.UPDATED.value
                contentEntity.localUpdatedDate = Instant.now().toEpochMilli()
            }
        }
    }

    /**
     * Same flow as createContent, applied to existing remote content. Tags are not touched, and
     * there is no delay and no conflict handling.
     */
    private suspend fun updateContentResource(
        localContent: ContentEntity,
        folderID: FolderID,
        localContentID: LocalContentID,
        contentID: ContentID,
        kind: ResourceKind,
    ) {
        val localBinaryPath = fsRepository.contentResourcePath(folderID, localContentID, kind)
        val originalName = localContent.name
        val uploadTarget = uploadTargetOf(originalName, kind)
        val uploadID = uploadBinary(folderID, originalName, localBinaryPath, uploadTarget)
        withContext(NonCancellable) {
            imagingEdge.updateContentResource(
                folderID,
                contentID,
                kind,
                uploadID,
                originalName,
                localBinaryPath.length(),
                contentTypeOf(originalName)
            )
            val content = imagingEdge.getContent(folderID, contentID)
            realmWrapper.transaction {
                val contentEntity = it.find(localContentID) ?: return@transaction
                contentEntity.updatedDate = content.updatedDate.toEpochMilli()
                val contentResourceEntity = contentEntity.resources.get(kind) ?: return@transaction
                val contentResource = content.resources.get(kind) ?: return@transaction
                contentResourceEntity.updatedDate = contentResource.updatedDate.toEpochMilli()
                contentResourceEntity.replicationState = ReplicationState.UPDATED.value
                contentEntity.localUpdatedDate = Instant.now().toEpochMilli()
            }
        }
    }

    /**
     * Opens an upload session for the folder and streams the file to the session URL through
     * DataTransferService. Only the session's upload ID is returned, for the create or update call
     * that follows.
     */
    private suspend fun uploadBinary(
        folderID: FolderID,
        originalName: String,
        localBinaryPath: File,
        uploadTarget: String? = null,
    ): UploadID {
        val newUploadSession = imagingEdge.startUploadSession(folderID, originalName, uploadTarget)
        transferService.upload(newUploadSession.uploadURL, localBinaryPath)
        return newUploadSession.uploadID
    }
}
