package net.draratro.imagingedge.repository

import java.io.File

/**
 * Copies this file to [target] and deletes the source afterwards.
 */
internal fun File.moveTo(target: File, overwrite: Boolean = false, bufferSize: Int = DEFAULT_BUFFER_SIZE): File {
    copyTo(target, overwrite, bufferSize)
    delete()
    return target
}

/**
 * Creates missing parent directories first, because createNewFile fails without them; an existing
 * file is left untouched.
 */
internal fun File.createIfNeed() {
    val dir = this.parentFile
    if (dir?.exists() != true) {
        dir?.mkdirs()
    }

    if (!this.exists()) {
        this.createNewFile()
    }
}
