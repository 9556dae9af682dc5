/*
 * Compresses the receiver file into a GZIP target, overwriting the target, and closes both
 * streams.
 */
package net.draratro.imagingedge.applog

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.GZIPOutputStream

fun File.gzipTo(target: File) {
    FileInputStream(this).use { input ->
        GZIPOutputStream(FileOutputStream(target)).use { gzip ->
            input.copyTo(gzip)
        }
    }
}
