/*
 * Realm block that stamps a local content item as updated and leaves exactly one local tag for the
 * given prefix, holding the new value.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.has
import net.draratro.imagingedge.tagOf

internal class UpdateLocalContentTagRealmBlock<T>(
    private val localContentID: LocalContentID,
    private val prefix: TagPrefix<T>,
    private val value: T
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        val current = realm.find(localContentID) ?: return
        // One timestamp is read once, so updatedDate and localUpdatedDate end up equal.
        val now = Instant.now().toEpochMilli()
        current.updatedDate = now
        current.localUpdatedDate = now
        // Every existing tag whose value has the prefix is deleted first, so the new tag replaces
        // it rather than being added alongside it.
        current.localTags
            .filter { it.value.has(prefix) }
            .forEach { it.deleteFromRealm() }
        current.localTags.add(tagOf(prefix, value).toLocalContentTagEntity())
    }
}
