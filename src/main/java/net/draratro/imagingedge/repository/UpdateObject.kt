/*
 * Registers an object under a user and container with imagingEdge, sending the data length and the
 * session's upload ID, then writes the bytes to the local file fsRepository maps for the container
 * and name.
 */
package net.draratro.imagingedge.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.UploadSession
import net.draratro.imagingedge.UserID

internal suspend fun ImagingEdgeRepository.updateObject(
    userID: UserID,
    container: String,
    name: String,
    data: ByteArray,
    contentType: ContentType,
    session: UploadSession
) {
    imagingEdge.createObject(
        userID = userID,
        container = container,
        name = name,
        length = data.size.toLong(),
        contentType = contentType,
        uploadID = session.uploadID
    )
    // Unlike the folder resource version, the path lookup also runs inside the IO block.
    withContext(Dispatchers.IO) {
        val file = fsRepository.objectPath(container, name)
        file.createIfNeed()
        file.writeBytes(data)
    }
}
