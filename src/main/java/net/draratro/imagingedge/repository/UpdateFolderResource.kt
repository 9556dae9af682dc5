/*
 * Registers a folder resource with imagingEdge under the session's upload ID and byte count, then
 * stores the same bytes at the local path fsRepository gives; if the remote call throws, nothing
 * is written locally.
 */
package net.draratro.imagingedge.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.UploadSession

internal suspend fun ImagingEdgeRepository.updateFolderResource(
    folderID: FolderID,
    path: String,
    session: UploadSession,
    data: ByteArray,
    contentType: ContentType
) {
    imagingEdge.createFolderResource(
        folderID = folderID,
        path = path,
        uploadID = session.uploadID,
        bytes = data.size.toLong(),
        contentType = contentType
    )
    val file = fsRepository.folderResourcePath(folderID, path)
    // File creation and writing block, so they run on the IO dispatcher.
    withContext(Dispatchers.IO) {
        file.createIfNeed()
        file.writeBytes(data)
    }
}
