package net.draratro.imagingedge.repository

import java.io.File
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.ResourceKind

internal suspend fun ImagingEdgeRepository.updateContentWithFiles(
    localContentID: LocalContentID,
    thumbnail400: File,
    thumbPath: File,
    proxy: File,
    proxyPath: File,
    tags: Set<String>,
    metadata: Map<String, JsonElement>,
    localTags: Set<String>,
) {
    // Reads the current replication state of the proxy resource, then updates Realm DB.
    val copied = realmWrapper.copyContent(localContentID) ?: return
    // If the content, its resources, the proxy resource or its state is missing, nothing is
    // updated, no file is moved and the worker is not woken.
    val resources = copied.resources ?: return
    val pxResource = resources.get(ResourceKind.PROXY) ?: return
    val prevReplicationState = pxResource.replicationState ?: return
    val replicationState = ReplicationState.valueOf(prevReplicationState) ?: return
    // The proxy's current replication state is handed to the transaction.
    realmWrapper.transaction(
        UpdateContentTransaction(
            localContentID = localContentID,
            tags = tags,
            metadata = metadata,
            localTags = localTags,
            replicationState = replicationState,
        )
    )

    // Moves files to each cache directory.
    thumbnail400.moveTo(thumbPath, true)
    proxy.moveTo(proxyPath, true)

    // Awakes worker.
    proxyUploadWorker.queue.awake()
}
