/*
 * Pulls a folder's content list from the remote service page by page and merges each remote entry
 * into the local Realm store. process uses the folder's lastUpdatedDate as a cursor and fetches
 * entries updated after it, with a fixed set of metadata fields attached. It hands each entry to
 * processRemoteContent, which either inserts the entry as new content or, under the per-content
 * lock from ContentMutex, overwrites the matching local entity. Each applied entry moves the
 * folder's lastUpdatedDate forward, so the next page request starts after it. Tags and resources
 * are merged pair by pair according to the local replicationState, while metadata fields are
 * upserted by name.
 */
package net.draratro.imagingedge.repository.task

import io.realm.RealmList
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.AbstractMetadataField
import net.draratro.imagingedge.Content
import net.draratro.imagingedge.ContentResource
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.getTagPrefix
import net.draratro.imagingedge.repository.ContentEntity
import net.draratro.imagingedge.repository.ContentMetadataFieldEntity
import net.draratro.imagingedge.repository.ContentMutex
import net.draratro.imagingedge.repository.ContentResourceEntity
import net.draratro.imagingedge.repository.ContentTagEntity
import net.draratro.imagingedge.repository.DurationField
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.FocusModeField
import net.draratro.imagingedge.repository.FocusPointField
import net.draratro.imagingedge.repository.FrameRateField
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.OrientationField
import net.draratro.imagingedge.repository.RealmWrapper
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.replication.ReplicationTask
import net.draratro.imagingedge.repository.asNewContent
import net.draratro.imagingedge.repository.find
import net.draratro.imagingedge.repository.logger
import net.draratro.imagingedge.repository.set
import net.draratro.imagingedge.repository.toContentTagEntity
import net.draratro.imagingedge.repository.toRealmEntity

/**
 * Pairs each remote resource with the first local resource whose kind string equals the remote
 * kind's value, or with null when there is none. Local resources that have no remote counterpart
 * do not appear in the result, so applyRemoteResources never touches them.
 */
private fun createResourcePairs(localResources: List<ContentResourceEntity>,
                                remoteResources: List<ContentResource>
): List<Pair<ContentResourceEntity?, ContentResource>> {
  return remoteResources.map { res ->
    Pair(localResources.firstOrNull { it.kind == res.kind.value }, res)
  }.toList()
}

/**
 * Builds the tag merge plan, matching tags by getTagPrefix rather than by the full string. Each
 * local tag appears once, paired with the first remote tag that has the same prefix, or with null.
 * Each remote tag whose prefix no local tag shares is then appended with null on the local side.
 * No pair therefore has both sides null. Example: local [x1, y1] and remote {x2, z1}, where x1 and
 * x2 share a prefix, give (x1, x2), (y1, null) and (null, z1).
 */
private fun createTagPairs(localTags: List<ContentTagEntity>,
                           remoteTags: Set<String>
): List<Pair<ContentTagEntity?, String?>> {
  return localTags
    .map { local ->
      Pair(local,
           remoteTags.firstOrNull { it.getTagPrefix() == local.value.getTagPrefix() })
    }
    .plus(remoteTags
            .mapNotNull { remoteTag ->
              // remote tags without a local counterpart
              if (localTags.firstOrNull { it.value.getTagPrefix() == remoteTag.getTagPrefix() } == null)
                Pair(null, remoteTag)
              else
                null
            })
}

/**
 * Replication task keyed by folder: one process call downloads every remote change in that folder
 * that is newer than the folder's stored lastUpdatedDate.
 */
internal class ContentListDownloadTask(
    private val contentMutex: ContentMutex,
    private val imagingEdge: ImagingEdge,
    private val realmWrapper: RealmWrapper
) : ReplicationTask<FolderID> {

    /**
     * Metadata fields requested with every content-list call. Their returned values arrive in
     * Content.metadata and are upserted by applyRemoteMetadata.
     */
    private val attachMetadata: List<AbstractMetadataField<*>> = listOf(
        OrientationField,
        FocusModeField,
        FocusPointField,
        FrameRateField,
        DurationField,
        ExistShotMarkField
    )

    /**
     * Total number of remote entries fetched across all pages by the latest process call. It is
     * reset to 0 at the start of each call, so it stays 0 when the folder is missing locally.
     */
    var remoteContentCount = 0
        private set

    override suspend fun process(target: FolderID) {
        remoteContentCount = 0
        do {
            // The folder is read again on every pass because the previous pass moved
            // lastUpdatedDate forward. The method returns quietly if the folder no longer exists
            // locally.
            val folder = realmWrapper.copyFolder(target) ?: return
            // A folder with no lastUpdatedDate passes null, so the request is not limited by an
            // update date.
            val updatedAfter = folder.lastUpdatedDate?.let {
                Instant.ofEpochMilli(it)
            }
            val updatedContentList = imagingEdge.getContentListWithMetadata(
                target,
                updatedAfter,
                attachMetadata
            )
            remoteContentCount += updatedContentList.size

            // Entries are applied in list order. Each applied entry sets the folder's cursor to
            // its own updatedDate, so the cursor ends at the date of the last applied entry.
            updatedContentList.forEach {
                processRemoteContent(target, it)
            }
            // a full page of 300 entries means more content may remain on the remote side.
        } while (updatedContentList.size >= ImagingEdge.GET_CONTENT_LIST_LIMIT)
    }

    /**
     * Finds the local counterpart by remote content ID first. Only if that fails does it fall back
     * to folder plus signature. Content with a null signature and no ID match is treated as new.
     */
    private suspend fun processRemoteContent(folderID: FolderID, remoteContent: Content) {
        var localContentID: LocalContentID? = realmWrapper.localContentID(remoteContent.id)
        if (localContentID == null) {
            val signature = remoteContent.signature
            if (signature != null) {
                localContentID = realmWrapper.localContentID(folderID, signature)
            }
        }

        // The insert runs without the content lock because no local ID exists yet to lock on. The
        // new entity is built entirely from the remote parameters by asNewContent.
        if (localContentID == null) {
            // no local content, add it as a new content with the remote parameters.
            realmWrapper.transaction { realm ->
                realm.find(folderID)?.also { folder ->
                    folder.contents.add(remoteContent.asNewContent())
                    // Moves the cursor past this entry even for newly inserted content, so the
                    // next page does not return it again.
                    folder.lastUpdatedDate = remoteContent.updatedDate.toEpochMilli()
                }
            }
            return
        }

        // The lock is keyed by local content ID, the same key ContentResourceUploadTask locks on,
        // so a merge and an upload of the same content never run their Realm writes at the same
        // time.
        contentMutex.withLock(localContentID) {
            // update local content based on the remote contents parameters.
            realmWrapper.transaction { realm ->
                val folderEntity = realm.find(folderID)
                // The folder and content lookups are repeated inside the transaction, against the
                // realm passed in. If either is missing there, nothing is written and the folder's
                // lastUpdatedDate stays where it was.
                if (folderEntity != null) {
                    var content = realm.find(remoteContent.id)
                    if (content == null) {
                        val signature = remoteContent.signature
                        if (signature != null) {
                            content = realm.find(folderID, signature)
                        }
                    }

                    if (content != null) {
                        applyRemoteContent(content, remoteContent)
                        folderEntity.lastUpdatedDate = remoteContent.updatedDate.toEpochMilli()
                    }
                }
            }
        }
    }

    /**
     * Remote scalar fields overwrite the local ones unconditionally, including the remote ID,
     * which links content matched only by signature. Only tags and resources consult the local
     * replication state. localUpdatedDate is stamped with the current time once the merge is done.
     */
    private fun applyRemoteContent(content: ContentEntity, remoteContent: Content) {
        content.id = remoteContent.id.value
        content.originalID = remoteContent.originalID
        content.signature = remoteContent.signature
        content.name = remoteContent.name
        content.recordedDate_ = remoteContent.recordedDate
        content.recordedDateLocalTime_ = remoteContent.recordedDateLocalTime
        content.createdDate = remoteContent.createdDate.toEpochMilli()
        content.updatedDate = remoteContent.updatedDate.toEpochMilli()
        content.removedDate = remoteContent.removedDate?.toEpochMilli()

        applyRemoteTags(content.tags, remoteContent.tags)
        applyRemoteResources(content.resources, remoteContent.resources)
        applyRemoteMetadata(content.metadata, remoteContent.metadata)
        content.localUpdatedDate = Instant.now().toEpochMilli()
    }

    private fun applyRemoteTags(
        localTags: RealmList<ContentTagEntity>,
        remoteTags: Set<String>
    ) {
        createTagPairs(localTags, remoteTags).forEach { (third, remoteTag) ->
            applyRemoteTag(localTags, third, remoteTag)
        }
    }

    /**
     * Settles one tag pair according to the local tag's replicationState. A remote-only tag is
     * added as UPDATED. A local-only tag is removed unless it is LOCAL_CREATED. Equal values are
     * marked UPDATED unless the local tag is LOCAL_REMOVED. Differing values with a shared prefix
     * take the remote value only when the local tag is UPDATED; any other local state keeps the
     * local value.
     */
    private fun applyRemoteTag(
        tags: RealmList<ContentTagEntity>,
        localTag: ContentTagEntity?,
        remoteTag: String?
    ) {
        // Both sides null would give nothing to merge. createTagPairs never builds such a pair,
        // and this check enforces it.
        require(localTag != null || remoteTag != null)

        if (localTag == null) {
            tags += remoteTag!!.toContentTagEntity(ReplicationState.UPDATED)
        } else if (remoteTag == null) {
            when (val replicationState = ReplicationState.valueOf(localTag!!.replicationState!!)) {
                ReplicationState.UPDATED, ReplicationState.LOCAL_MODIFIED, ReplicationState.LOCAL_REMOVED -> {
                    // Removes by value, so every local tag with that exact string goes, not only
                    // this entity.
                    tags.removeIf { it.value == localTag.value }
                }
                ReplicationState.LOCAL_CREATED -> {
                    // do nothing.
                }
                else -> {
                    logger.error("Unexpected replication state of content tag : $replicationState")
                }
            }
        } else if (localTag!!.value == remoteTag!!) {
            when (val replicationState = ReplicationState.valueOf(localTag.replicationState!!)) {
                ReplicationState.UPDATED, ReplicationState.LOCAL_MODIFIED, ReplicationState.LOCAL_CREATED -> {
                    localTag.replicationState = ReplicationState.UPDATED.value
                }
                ReplicationState.LOCAL_REMOVED -> {
                    // do nothing.
                }
                else -> {
                    logger.error("Unexpected replication state of content tag : $replicationState")
                }
            }
        } else if (localTag.value != remoteTag) {
            when (val replicationState = ReplicationState.valueOf(localTag.replicationState!!)) {
                ReplicationState.UPDATED -> {
                    localTag.value = remoteTag
                }
                ReplicationState.LOCAL_MODIFIED,
                ReplicationState.LOCAL_REMOVED,
                ReplicationState.LOCAL_CREATED -> {
                    // replication conflict.
                    // TODO: how can we handle it?
                    // do nothing.
                }
                else -> logger.error(
                    "Unexpected replication state of content tag : $replicationState"
                )
            }
        }
    }

    private fun applyRemoteResources(
        localResources: RealmList<ContentResourceEntity>,
        remoteResources: List<ContentResource>
    ) {
        createResourcePairs(localResources, remoteResources).forEach { (third, contentResource) ->
            applyRemoteResource(localResources, third, contentResource)
        }
    }

    /**
     * Settles one resource by comparing local and remote updatedDate in epoch milliseconds. A
     * resource missing locally is stored under the remote kind as REMOTE_CREATED. A newer local
     * date marks the resource LOCAL_MODIFIED. A newer remote date copies that date and sets
     * REMOTE_MODIFIED, or keeps REMOTE_CREATED. Equal dates leave the entity unchanged.
     */
    private fun applyRemoteResource(
        resources: RealmList<ContentResourceEntity>,
        localResource: ContentResourceEntity?,
        remoteResource: ContentResource
    ) {
        if (localResource == null) {
            val resourceEntity = remoteResource.toRealmEntity(ReplicationState.REMOTE_CREATED)
            resources[remoteResource.kind] = resourceEntity
            return
        }

        // Example: a local value of 1000 and a remote value of 2000 take the second branch. An
        // UPDATED resource then gets updatedDate 2000 and state REMOTE_MODIFIED.
        val localUpdatedDate = localResource!!.updatedDate!!
        if (localUpdatedDate > remoteResource.updatedDate.toEpochMilli()) {
            // it's not so clear that the original resource completely hasn't been changed.
            // how can we handle the previous remote change?
            when (
                val replicationState =
                    ReplicationState.valueOf(localResource.replicationState!!)
            ) {
                ReplicationState.UPDATED,
                ReplicationState.LOCAL_MODIFIED,
                ReplicationState.REMOTE_CREATED,
                ReplicationState.REMOTE_MODIFIED -> {
                    localResource.replicationState = ReplicationState.LOCAL_MODIFIED.value
                }
                else -> {
                    logger.error(
                        "Unexpected replication state of content resource : $replicationState"
                    )
                }
            }
        } else if (localUpdatedDate < remoteResource.updatedDate.toEpochMilli()) {
            when (
                val replicationState =
                    ReplicationState.valueOf(localResource.replicationState!!)
            ) {
                ReplicationState.UPDATED,
                ReplicationState.LOCAL_MODIFIED,
                ReplicationState.REMOTE_MODIFIED -> {
                    localResource.updatedDate = remoteResource.updatedDate.toEpochMilli()
                    localResource.replicationState = ReplicationState.REMOTE_MODIFIED.value
                }
                ReplicationState.REMOTE_CREATED -> {
                    localResource.updatedDate = remoteResource.updatedDate.toEpochMilli()
                    localResource.replicationState = ReplicationState.REMOTE_CREATED.value
                }
                else -> {
                    logger.error(
                        "Unexpected replication state of content resource : $replicationState"
                    )
                }
            }
        } else if (localUpdatedDate == remoteResource.updatedDate.toEpochMilli()) {
            // TODO: If the updated date is equal,
            //  the content resource replication state must be UPDATED ...?
            logger.warn("")
        }
    }

    /**
     * Upserts each remote field by name. Local fields that are absent from the remote map are
     * kept, so this never removes metadata.
     */
    private fun applyRemoteMetadata(
        localMetadata: RealmList<ContentMetadataFieldEntity>,
        remoteMetadata: Map<String, JsonElement>
    ) {
        remoteMetadata.forEach { (fieldName, element) ->
            val fieldEntity = localMetadata.find { it.name == fieldName }
            if (fieldEntity != null) {
                fieldEntity.jsonValue = element
            } else {
                localMetadata.add(ContentMetadataFieldEntity().also {
                    it.name = fieldName
                    it.jsonValue = element
                })
            }
        }
    }
}
