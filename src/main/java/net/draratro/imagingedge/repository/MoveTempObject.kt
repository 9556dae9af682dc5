/*
 * Moves a temporary file into the object path for container and name.
 */
package net.draratro.imagingedge.repository

import java.io.File

internal fun ImagingEdgeRepository.moveTempObject(tempFile: File, container: String, name: String): File {
    val destFile = fsRepository.objectPath(container, name)
    // overwrite = true is passed so an existing object at destFile does not block the move.
    return tempFile.moveTo(destFile, overwrite = true)
}
