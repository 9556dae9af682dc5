/*
 * Reports whether the given file or directory exists on disk.
 */
package net.draratro.imagingedge.repository

import java.io.File

internal fun folderResourceExists(file: File): Boolean {
    return file.exists()
}
