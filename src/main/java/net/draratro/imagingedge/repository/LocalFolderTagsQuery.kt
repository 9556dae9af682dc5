/*
 * Returns the distinct values of a folder's local tags, or null when the folder is not found.
 */
package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.FolderID

internal class LocalFolderTagsQuery(
        private val folderID: FolderID
) : (Realm) -> Set<String>? {

    override fun invoke(realm: Realm): Set<String>? {
        return realm.find(folderID)?.localTags?.map { it.value }?.toSet()
    }
}
