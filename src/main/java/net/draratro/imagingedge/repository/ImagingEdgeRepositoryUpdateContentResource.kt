/*
 * Writes a content resource's bytes to disk on the IO dispatcher, then, in a Realm transaction,
 * stores the resource entity under its kind on the matching content and sets both update dates to
 * one timestamp.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ResourceKind

internal suspend fun ImagingEdgeRepository.updateContentResource(
    dstFile: File,
    data: ByteArray,
    localContentID: LocalContentID,
    nowEpochMilli: Long,
    kind: ResourceKind,
    resourceEntity: ContentResourceEntity,
) {
    withContext(Dispatchers.IO) {
        dstFile.createIfNeed()
        dstFile.writeBytes(data)
    }

    realmWrapper.transaction { realm: Realm ->
        val content = realm.find(localContentID) ?: return@transaction
        content.updatedDate = nowEpochMilli

        content.resources.set(kind, resourceEntity)

        content.localUpdatedDate = nowEpochMilli
    }
}
