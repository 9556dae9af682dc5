/*
 * Realm block that sets a folder's local tag for one prefix to a new value, deleting any earlier
 * tags with that prefix.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import java.time.Instant
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.has
import net.draratro.imagingedge.tagOf

internal class UpdateLocalFolderTagRealmBlock<T>(
    private val folderID: FolderID,
    private val prefix: TagPrefix<T>,
    private val value: T
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        val current = realm.find(folderID) ?: return
        // Only updatedDate is stamped here, unlike the content block, which also sets
        // localUpdatedDate.
        current.updatedDate = Instant.now().toEpochMilli()
        // Removal runs before the add, so the folder keeps one tag per prefix.
        current.localTags
            .filter { it.value.has(prefix) }
            .forEach { it.deleteFromRealm() }
        current.localTags.add(tagOf(prefix, value).toLocalFolderTagEntity())
    }
}
