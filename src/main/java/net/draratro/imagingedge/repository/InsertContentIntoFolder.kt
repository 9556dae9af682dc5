package net.draratro.imagingedge.repository

import io.realm.Realm
import net.draratro.imagingedge.FolderID

/**
 * Inserts a content into its folder.
 *
 * Returns `true` if content could be inserted, `false` otherwise.
 */
internal class InsertContentIntoFolder(
    private val folderID: FolderID,
    private val contentEntity: ContentEntity,
) : (Realm) -> Boolean {

    override fun invoke(realm: Realm): Boolean {
        // A missing folder yields false and leaves the content unattached.
        val folder = realm.find(folderID) ?: return false
        // Appended with no duplicate check.
        folder.contents += contentEntity

        return true
    }
}
