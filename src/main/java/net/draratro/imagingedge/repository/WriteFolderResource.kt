/*
 * Writes the given bytes into the file, replacing its contents.
 */
package net.draratro.imagingedge.repository

import java.io.File

internal suspend fun writeFolderResource(
    file: File,
    data: ByteArray,
) {
    file.createIfNeed()
    file.writeBytes(data)
}
