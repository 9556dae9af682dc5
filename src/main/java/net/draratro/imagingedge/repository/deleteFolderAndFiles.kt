package net.draratro.imagingedge.repository

import net.draratro.imagingedge.FolderID

/**
 * Deletes a folder and all its contents
 *
 * Returns whether the folder was deleted or not.
 */
internal suspend fun deleteFolderAndFiles(
    repository: ImagingEdgeRepository,
    folderID: FolderID,
): Boolean {
    // Runs first: if it throws, the database and files are kept.
    repository.imagingEdge.deleteFolder(folderID)
    repository.realmWrapper.transaction(DeleteFolderRealmAction(folderID))

    // The result reflects only the file deletion.
    return repository.fsRepository.folderPath(folderID).deleteRecursively()
}
