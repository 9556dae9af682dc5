/*
 * Sends the folder's new name and description to the remote service first, then copies the
 * returned folder into the local Realm store.
 */
package net.draratro.imagingedge.repository

import net.draratro.imagingedge.FolderID

internal suspend fun ImagingEdgeRepository.updateFolder(folderID: FolderID, displayName: String?, description: String?) {
    val folder = imagingEdge.updateFolder(folderID, displayName, description, null)
    realmWrapper.transaction {
        val folderEntity = it.find(folderID)
        // If there is no local row, one is inserted from the remote result instead of the update
        // being skipped.
        if (folderEntity == null) {
            logger.warn("Finish to update remote folder, but local DB does not contain a folder.")
            it.insert(folder.toRealmEntity())
        } else {
            folderEntity.apply(folder)
        }
    }
}
