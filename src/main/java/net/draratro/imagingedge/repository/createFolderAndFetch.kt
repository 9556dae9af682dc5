/*
 * Creates the folder on the remote service, reads it back by the returned ID, and stores that
 * fetched copy in the local database in a transaction before returning it.
 */
package net.draratro.imagingedge.repository

import java.time.ZoneOffset
import net.draratro.imagingedge.Folder

/** Creates a folder remotely and in the database */
internal suspend fun createFolderAndFetch(
    repository: ImagingEdgeRepository,
    displayName: String,
    utcOffset: ZoneOffset,
    description: String?,
    tags: Set<String>,
): Folder {
    val remote = repository.imagingEdge
    val folderID = remote.createFolder(
        displayName,
        repository.appID,
        utcOffset,
        description,
        tags,
    )
    val folder = remote.getFolder(folderID)

    repository.realmWrapper.transaction(
        InsertFolderRealmEntity(folder),
    )

    return folder
}
