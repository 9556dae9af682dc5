/*
 * Sets the tag for one prefix on a piece of content, as a function object that runs against a
 * Realm. It sets the content's update dates from a single timestamp. It then adds a new locally
 * created tag, or passes every existing tag with that prefix to the repository for rewriting.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.getTagPrefix
import net.draratro.imagingedge.tagOf

internal class UpdateContentTagTransaction<T>(
    private val localContentID: LocalContentID,
    private val prefix: TagPrefix<T>,
    private val value: T,
    private val repository: ImagingEdgeRepository,
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // If the content is unknown, the transaction returns without changing anything.
        val entity = realm.find(localContentID) ?: return

        val now = Instant.now().toEpochMilli()
        entity.updatedDate = now

        // If tags with the same prefix have been already registered, simply updates them.
        // If not registered, creates newly.
        val foundTags = entity.tags.filter { it.value.getTagPrefix() == prefix.name }
        if (foundTags.isEmpty()) {
            val newTag = tagOf(tagPrefix = prefix, value = value).toContentTagEntity(ReplicationState.LOCAL_CREATED)
            entity.tags.add(newTag)
        } else {
            val tag = tagOf(tagPrefix = prefix, value = value)
            foundTags.forEach { repository.updateContentTag(it, tag) }
        }

        // This reuses the same timestamp, so localUpdatedDate matches updatedDate.
        entity.localUpdatedDate = now
    }
}
