/*
 * Applies an edit to a content's tags, metadata and local tags in one Realm transaction and marks
 * its thumbnail and proxy resources for re-sync. updateContentWithFiles first reads the proxy's
 * current replication state from a copied snapshot and passes it into
 * ImagingEdgeRepositoryUpdateContent. It then moves the new thumbnail and proxy files into place
 * and wakes the proxy upload worker. The snapshot must be read before the transaction, because the
 * transaction uses that state to decide whether the proxy keeps LOCAL_CREATED.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.io.File
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.getTagPrefix

internal class ImagingEdgeRepositoryUpdateContent(
  private val localContentID: LocalContentID,
  private val tags: Set<String>?,
  private val metadata: Map<String, JsonElement>?,
  private val localTags: Set<String>?,
  private val localReplicationState: ReplicationState
) : (Realm) -> Unit {

  override fun invoke(realm: Realm) {
    realm.find(this.localContentID)
        ?.also { entity ->

          entity.updatedDate = Instant.now().toEpochMilli()

          entity.resources[ResourceKind.THUMBNAIL_400]
              ?.also {
                it.replicationState = ReplicationState.UPDATED.value
                it.updatedDate = entity.updatedDate
              }

          entity.resources[ResourceKind.PROXY]
              ?.also {
                // A proxy whose state was LOCAL_CREATED keeps it, so it is not turned into
                // LOCAL_MODIFIED.
                if (this.localReplicationState != ReplicationState.LOCAL_CREATED) {
                  it.replicationState = ReplicationState.LOCAL_MODIFIED.value
                }
                it.updatedDate = entity.updatedDate
              }

          // Tags are matched by prefix: an incoming tag overwrites the first existing tag with the
          // same prefix, or is added as LOCAL_CREATED if there is none; a null set leaves the tags
          // untouched.
          this.tags?.forEach { tag ->
            entity.tags.find { it.value.getTagPrefix() == tag.getTagPrefix() }?.also {
              it.value = tag
              if (it.replicationState != ReplicationState.LOCAL_CREATED.value) {
                it.replicationState = ReplicationState.LOCAL_MODIFIED.value
              }
            } ?: run {
              entity.tags.add(tag.toContentTagEntity(ReplicationState.LOCAL_CREATED))
            }
          }

          // Metadata is upserted by field name; existing fields that are absent from the map are
          // kept, not removed.
          this.metadata?.forEach { entry ->
            entity.metadata.find { it.name == entry.key }?.also {
              it.jsonValue = entry.value
            } ?: run {
              entity.metadata.add(entry.toContentMetadataFieldEntity())
            }
          }

          entity.localUpdatedDate = entity.updatedDate

          // Local tags are upserted by prefix like the tags above, but they carry no replication
          // state.
          this.localTags?.forEach { tag ->
            entity.localTags.find { it.value.getTagPrefix() == tag.getTagPrefix() }?.also {
              it.value = tag
            } ?: run {
              entity.localTags.add(tag.toLocalContentTagEntity())
            }
          }
        }
  }
}

internal suspend fun ImagingEdgeRepository.updateContentWithFiles(
    localContentID: LocalContentID,
    thumbnail400: File,
    thumbPath: File,
    proxy: File,
    proxyPath: File,
    tags: Set<String>?,
    metadata: Map<String, JsonElement>?,
    localTags: Set<String>?,
) {
    // Reads the current replication state of the proxy resource, then updates Realm DB.
    val copied = realmWrapper.copyContent(localContentID) ?: return
    // A missing content, resource map, proxy or state, or a state that valueOf cannot map, returns
    // early. Then neither the database nor the files are touched and no worker is woken.
    val resources = copied.resources ?: return
    val pxResource = resources.get(ResourceKind.PROXY) ?: return
    val prevReplicationState = pxResource.replicationState ?: return
    val replicationState = ReplicationState.valueOf(prevReplicationState) ?: return
    realmWrapper.transaction(
        ImagingEdgeRepositoryUpdateContent(
            localContentID = localContentID,
            tags = tags,
            metadata = metadata,
            localTags = localTags,
            localReplicationState = replicationState,
        )
    )

    // Moves files to each cache directory.
    thumbnail400.moveTo(thumbPath, true)
    proxy.moveTo(proxyPath, true)

    // Awakes worker.
    proxyUploadWorker.queue.awake()
}
