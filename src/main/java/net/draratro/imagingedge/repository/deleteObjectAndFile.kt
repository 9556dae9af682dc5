package net.draratro.imagingedge.repository

import net.draratro.imagingedge.UserID

/** Deletes both, the object from remote and the local file */
internal suspend fun deleteObjectAndFile(
    repository: ImagingEdgeRepository,
    userID: UserID,
    container: String,
    name: String,
) = run {
    repository.imagingEdge.deleteObject(userID, container, name)

    // Reached only if the remote delete didn't throw.
    repository.fsRepository.objectPath(container, name).delete()
}
