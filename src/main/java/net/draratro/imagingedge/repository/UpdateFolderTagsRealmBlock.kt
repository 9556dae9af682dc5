/*
 * Realm block that replaces a folder's whole tag list with the given strings.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.FolderID

internal class UpdateFolderTagsRealmBlock(
    private val folderID: FolderID,
    private val existsTags: Set<String>
) : (Realm) -> Unit {

    override fun invoke(realm: Realm) {
        // If no folder matches folderID, the block returns without changes.
        val current = realm.find(folderID) ?: return
        current.tags.deleteAllFromRealm()
        current.tags.addAll(existsTags.map { it.toFolderTagEntity() })
    }
}
