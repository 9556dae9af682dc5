/*
 * Converts between the repository's Realm entity classes and the domain types for folders, storage
 * usage and content, in both directions. The reading functions (toFolder, toEntity,
 * toLocalContent) turn epoch-millisecond longs back into Instants, and checkNotNull throws
 * IllegalStateException when a required field is null. The writing functions (toRealmEntity,
 * asNewContent) build unmanaged entity graphs, while FolderEntity.apply edits an entity that a
 * Realm already holds, deleting its old child objects and copying new ones in. Content tags carry
 * a replication state that decides which tags LocalContent shows and whether it reports them as
 * modified.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.AppID
import net.draratro.imagingedge.Content
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentResource
import net.draratro.imagingedge.ContentResourceStorageUsage
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.FolderResourceStorageUsage
import net.draratro.imagingedge.FolderStorageUsage
import net.draratro.imagingedge.ResourceKind

/**
 * Fallback for folders with no stored usage: calculated at the epoch, with zero bytes, zero folder
 * resources and no content resource entries.
 */
private val DEFAULT_FOLDER_STORAGE_USAGE: FolderStorageUsage =
    FolderStorageUsage(
        calculatedAt = Instant.EPOCH,
        totalBytes = 0L,
        folderResources = FolderResourceStorageUsage(
            count = 0,
            totalBytes = 0L,
        ),
        contentResources = emptyList(),
    )

/**
 * A null itemCount reads as 0 and a missing usage reads as the default above; createdDate and
 * updatedDate must be set, or checkNotNull throws.
 */
fun FolderEntity.toFolder(): Folder {
    return Folder(
        id = FolderID(value = id),
        displayName = displayName,
        appID = AppID(value = appID),
        description = description,
        tags = tags.map { it.value }.toSet(),
        itemCount = itemCount ?: 0,
        storageUsage = storageUsage?.toEntity() ?: DEFAULT_FOLDER_STORAGE_USAGE,
        createdDate = Instant.ofEpochMilli(checkNotNull(createdDate)),
        updatedDate = Instant.ofEpochMilli(checkNotNull(updatedDate)),
    )
}

/**
 * Overwrites a managed folder entity in place, so it needs an entity already in a Realm and an
 * open write transaction; id is left unchanged.
 */
fun FolderEntity.apply(folder: Folder) {
    appID = folder.appID.value
    displayName = folder.displayName
    description = folder.description
    // Old tag objects are deleted from the Realm, not just unlinked, so replacing the list below
    // leaves no orphaned tag rows.
    tags.deleteAllFromRealm()
    // Captured once because the map lambda below needs the Realm; each new tag is copied in so the
    // list holds managed objects.
    val realm: Realm = this.realm
    tags = folder.tags
        .map { tag: String -> tag.toFolderTagEntity() }
        .map { tagEntity: FolderTagEntity -> realm.copyToRealm(tagEntity) }
        .toRealmList()
    itemCount = folder.itemCount
    // A null storageUsage on the folder keeps whatever usage is stored; only a non-null one
    // replaces it.
    folder.storageUsage
        ?.let { usage ->
            // Remove the previous storage usage and its children before storing the new one
            this.storageUsage?.let { storageUsage ->
                storageUsage.folderResources?.deleteFromRealm()
                storageUsage.contentResources?.deleteAllFromRealm()
                // Deleted last because a removed Realm object becomes invalid, and its child links
                // could then no longer be read.
                storageUsage.deleteFromRealm()
            }
            this.storageUsage = realm.copyToRealm(usage.toRealmEntity())
        }
    createdDate = folder.createdDate.toEpochMilli()
    updatedDate = folder.updatedDate.toEpochMilli()
}

/**
 * Builds a new unmanaged entity graph that includes id, tags and usage; unlike apply it touches no
 * Realm.
 */
fun Folder.toRealmEntity(): FolderEntity {
    return FolderEntity().apply {
        id = this@toRealmEntity.id.value
        appID = this@toRealmEntity.appID.value
        displayName = this@toRealmEntity.displayName
        description = this@toRealmEntity.description
        tags = this@toRealmEntity.tags
            .map { tag: String -> tag.toFolderTagEntity() }
            .toRealmList()
        itemCount = this@toRealmEntity.itemCount
        // A null usage stays null here, and toFolder later reads that back as the default usage.
        storageUsage = this@toRealmEntity.storageUsage?.toRealmEntity()
        createdDate = this@toRealmEntity.createdDate.toEpochMilli()
        updatedDate = this@toRealmEntity.updatedDate.toEpochMilli()
    }
}

/**
 * calculatedAt and totalBytes must be non-null; content entries keep their stored order.
 */
fun FolderStorageUsageEntity.toEntity() =
    FolderStorageUsage(
        calculatedAt = Instant.ofEpochMilli(checkNotNull(calculatedAt)),
        totalBytes = checkNotNull(totalBytes),
        folderResources = folderResources.toEntity(),
        contentResources = contentResources.map { contentResource ->
            contentResource.toEntity()
        },
    )

/**
 * Stores calculatedAt as epoch milliseconds; for example, one second after the epoch becomes 1000.
 */
fun FolderStorageUsage.toRealmEntity(): FolderStorageUsageEntity {
    return FolderStorageUsageEntity().apply {
        calculatedAt = this@toRealmEntity.calculatedAt.toEpochMilli()
        totalBytes = this@toRealmEntity.totalBytes
        folderResources = this@toRealmEntity.folderResources.toRealmEntity()
        contentResources = this@toRealmEntity.contentResources
            .map { contentResource: ContentResourceStorageUsage ->
                contentResource.toRealmEntity()
            }
            .toRealmList()
    }
}

/**
 * Both fields are required, and a null count or totalBytes throws IllegalStateException.
 */
fun FolderResourceStorageUsageEntity.toEntity() =
    FolderResourceStorageUsage(
        count = checkNotNull(count),
        totalBytes = checkNotNull(totalBytes),
    )

fun FolderResourceStorageUsage.toRealmEntity(): FolderResourceStorageUsageEntity {
    return FolderResourceStorageUsageEntity().apply {
        count = this@toRealmEntity.count
        totalBytes = this@toRealmEntity.totalBytes
    }
}

/**
 * Wraps the stored kind string back into a ResourceKind; count and totalBytes must be non-null.
 */
fun ContentResourceStorageUsageEntity.toEntity() =
    ContentResourceStorageUsage(
        kind = ResourceKind(kind),
        count = checkNotNull(count),
        totalBytes = checkNotNull(totalBytes),
    )

/**
 * Stores the kind by its value string, the inverse of the ResourceKind wrapping above.
 */
fun ContentResourceStorageUsage.toRealmEntity(): ContentResourceStorageUsageEntity {
    return ContentResourceStorageUsageEntity().apply {
        kind = this@toRealmEntity.kind.value
        count = this@toRealmEntity.count
        totalBytes = this@toRealmEntity.totalBytes
    }
}

/**
 * Builds an unmanaged tag; apply copies each one into the Realm, while toRealmEntity leaves them
 * unmanaged.
 */
fun String.toFolderTagEntity(): FolderTagEntity {
    return FolderTagEntity().apply {
        value = this@toFolderTagEntity
    }
}

/**
 * Sets only value on a new local folder tag entity.
 */
fun String.toLocalFolderTagEntity(): LocalFolderTagEntity {
    return LocalFolderTagEntity().apply {
        value = this@toLocalFolderTagEntity
    }
}

/*
    Content <=> Realm Entities
 */

/**
 * Converts a [Content] to [ContentEntity] which has a new [ContentEntity.localID].
 */
fun Content.asNewContent(): ContentEntity {
    // Every tag starts as UPDATED and every resource as REMOTE_CREATED, so freshly converted
    // content reports tagsModified false; localTags is not filled here.
    return ContentEntity().apply {
        // A fresh local ID is generated on each call, so converting the same content twice yields
        // two distinct entities.
        localID = LocalContentID.create().value
        id = this@asNewContent.id.value
        originalID = this@asNewContent.originalID
        signature = this@asNewContent.signature
        name = this@asNewContent.name
        recordedDate_ = this@asNewContent.recordedDate
        recordedDateLocalTime_ = this@asNewContent.recordedDateLocalTime
        createdDate = this@asNewContent.createdDate.toEpochMilli()
        updatedDate = this@asNewContent.updatedDate.toEpochMilli()
        // removedDate stays null for content that has not been removed.
        removedDate = this@asNewContent.removedDate?.toEpochMilli()
        tags = this@asNewContent.tags
            .map { tag: String ->
                tag.toContentTagEntity(replicationState = ReplicationState.UPDATED)
            }
            .toRealmList()
        resources = this@asNewContent.resources
            .map { resource: ContentResource -> resource.toRealmEntity(ReplicationState.REMOTE_CREATED) }
            .toRealmList()
        // Each map entry becomes one field entity holding its key and its JSON value.
        metadata = this@asNewContent.metadata
            .map { entry: Map.Entry<String, JsonElement> -> entry.toContentMetadataFieldEntity() }
            .toRealmList()
        // Stamped with the current time, so two calls on the same content give different
        // localUpdatedDate values.
        localUpdatedDate = Instant.now().toEpochMilli()
    }
}

/**
 * Converts [ContentEntity] to [LocalContent].
 */
fun ContentEntity.toLocalContent(): LocalContent {
    // id is null when the entity has no remote id; if two metadata fields share a name, toMap
    // keeps the later one.
    return LocalContent(
        localID = LocalContentID(value = localID),
        id = id?.let { wId: String -> ContentID(wId) },
        originalID = originalID,
        signature = signature,
        name = name,
        recordedDate = recordedDate_,
        recordedDateLocalTime = recordedDateLocalTime_,
        createdDate = Instant.ofEpochMilli(checkNotNull(createdDate)),
        updatedDate = Instant.ofEpochMilli(checkNotNull(updatedDate)),
        tags = tags
            .filter { tagEntity ->
                when {
                    // Tags marked LOCAL_REMOVED are hidden, while a null or any other state is
                    // kept; for example, UPDATED "a" and LOCAL_REMOVED "b" give tags {"a"}, and
                    // "b" still makes tagsModified true.
                    tagEntity.replicationState == null -> true
                    tagEntity.replicationState != ReplicationState.LOCAL_REMOVED.value -> true
                    else -> false
                }
            }
            .map { tagEntity: ContentTagEntity -> tagEntity.value }
            .toSet(),
        resources = resources.map { it.toLocalContentResource() }.toList(),
        metadata = metadata.map { fieldEntity -> fieldEntity.name to fieldEntity.jsonValue }.toMap(),
        localUpdatedDate = Instant.ofEpochMilli(checkNotNull(localUpdatedDate)),
        localTags = localTags.map { tagEntity: LocalContentTagEntity -> tagEntity.value }.toSet(),
        // True when any tag is not in the UPDATED replication state
        tagsModified = tags.any { tagEntity ->
            when {
                // A null state counts as not UPDATED. With no tags at all, tagsModified is false.
                tagEntity.replicationState == null -> true
                // Only UPDATED is compared, so LOCAL_REMOVED or any other stored value makes this
                // true.
                tagEntity.replicationState == ReplicationState.UPDATED.value -> false
                else -> true
            }
        }
    )
}

/**
 * Stores the state by its value, which toLocalContent compares against when filtering tags and
 * computing tagsModified.
 */
fun String.toContentTagEntity(replicationState: ReplicationState): ContentTagEntity {
    return ContentTagEntity().apply {
        value = this@toContentTagEntity
        this.replicationState = replicationState.value
    }
}

/**
 * The stored replication state is required, and a null one throws before ReplicationState.valueOf
 * runs.
 */
fun ContentResourceEntity.toLocalContentResource(): LocalContentResource {
    return LocalContentResource(
        kind = ResourceKind(kind),
        name = name,
        contentType = ContentType(contentType),
        updatedDate = Instant.ofEpochMilli(checkNotNull(updatedDate)),
        replicationState = ReplicationState.valueOf(checkNotNull(replicationState))
    )
}

/**
 * The caller picks the replication state; asNewContent passes REMOTE_CREATED.
 */
fun ContentResource.toRealmEntity(replicationState: ReplicationState): ContentResourceEntity {
    return ContentResourceEntity().apply {
        kind = this@toRealmEntity.kind.value
        name = this@toRealmEntity.name
        contentType = this@toRealmEntity.contentType.value
        updatedDate = this@toRealmEntity.updatedDate.toEpochMilli()
        // The this. prefix is needed because the parameter shadows the entity's own
        // replicationState.
        this.replicationState = replicationState.value
    }
}

/**
 * The entry key becomes the field name, which toLocalContent uses as the metadata map key.
 */
fun Map.Entry<String, JsonElement>.toContentMetadataFieldEntity(): ContentMetadataFieldEntity {
    return ContentMetadataFieldEntity().apply {
        name = this@toContentMetadataFieldEntity.key
        jsonValue = this@toContentMetadataFieldEntity.value
    }
}

/**
 * Sets only value on a new local content tag entity; toLocalContent reads localTags back as a set
 * of these values.
 */
fun String.toLocalContentTagEntity(): LocalContentTagEntity {
    return LocalContentTagEntity().apply {
        value = this@toLocalContentTagEntity
    }
}
