/*
 * Extensions over Realm that build RealmLists, look up folder and content entities by ID or by
 * signature, delete a folder along with everything it holds, and replace content resources by
 * kind. Each find overload returns the first match, or null when there is none. The delete and set
 * helpers change managed objects, so they must run inside a Realm write transaction.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import io.realm.RealmList
import io.realm.kotlin.where
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind

internal fun <T> realmListOf(vararg elements: T): RealmList<T> {
    return elements.asIterable().toRealmList()
}

/**
 * Copies the elements into a new unmanaged RealmList.
 */
internal fun <T> Iterable<T>.toRealmList(): RealmList<T> {
    return RealmList<T>().apply { addAll(this@toRealmList) }
}

internal fun Realm.delete(folderID: FolderID) {
    // Children are deleted before their parents, because the folder's lists can no longer be read
    // once the folder itself is deleted. A folder that is not found is a no-op.
    find(folderID)?.let { folder ->
        folder.contents.forEach { content ->
            content.tags.deleteAllFromRealm()
            content.resources.deleteAllFromRealm()
            content.metadata.deleteAllFromRealm()
            content.localTags.deleteAllFromRealm()
        }
        folder.contents.deleteAllFromRealm()
        folder.tags.deleteAllFromRealm()
        folder.localTags.deleteAllFromRealm()
        // When storageUsage is null, every step through it is skipped.
        folder.storageUsage?.folderResources?.deleteFromRealm()
        folder.storageUsage?.contentResources?.deleteAllFromRealm()
        folder.storageUsage?.deleteFromRealm()
        folder.deleteFromRealm()
    }
}

internal fun Realm.find(folderID: FolderID): FolderEntity? {
    return where<FolderEntity>()
        .equalTo(FolderEntity::id.name, folderID.value)
        .findFirst()
}

internal fun Realm.find(contentID: LocalContentID): ContentEntity? {
    return where<ContentEntity>()
        .equalTo(ContentEntity::localID.name, contentID.value)
        .findFirst()
}

internal fun Realm.find(contentID: ContentID): ContentEntity? {
    return where<ContentEntity>()
        .equalTo(ContentEntity::id.name, contentID.value)
        .findFirst()
}

internal fun Realm.find(folderID: FolderID, signature: String): ContentEntity? {
    return where<ContentEntity>()
        .equalTo("owners.id", folderID.value)
        .equalTo(ContentEntity::signature.name, signature)
        .findFirst()
}

/**
 * Returns the first folder whose contents list holds the local ID, wrapped as a FolderID.
 */
internal fun Realm.folderID(contentID: LocalContentID): FolderID? {
    return where<FolderEntity>()
        .equalTo("contents.localID", contentID.value)
        .findFirst()?.id?.let { FolderID(it) }
}

internal operator fun List<ContentResourceEntity>.get(kind: ResourceKind): ContentResourceEntity? {
    // A linear scan that compares each entry's kind with kind.value.
    return firstOrNull {
        it.kind == kind.value
    }
}

internal operator fun RealmList<ContentResourceEntity>.set(kind: ResourceKind, resource: ContentResourceEntity) {
    // Only the first resource of that kind is deleted from Realm, not just unlinked. The new
    // resource is then appended at the end, so its position in the list changes.
    indexOfFirst {
        it.kind == kind.value
    }.let { index ->
        if (index != -1) deleteFromRealm(index)
    }
    add(resource)
}

internal fun <E> RealmList<out E>.deleteAllFromRealm(predicate: (E) -> Boolean): Boolean {
    var isDeleted = false
    // The scan restarts from the start after each deletion, because deleting shifts the later
    // indices. For example, two matches take three scans. The result is true if anything was
    // deleted.
    while (true) {
        val index = indexOfFirst(predicate)
        if (index == -1) break
        deleteFromRealm(index)
        isDeleted = true
    }
    return isDeleted
}
