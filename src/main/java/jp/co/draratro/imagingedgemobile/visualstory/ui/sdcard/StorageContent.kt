/*
 * Holds one media file found in a storage folder, with its URI, recording date, size, import flags
 * and duration text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.net.Uri
import java.time.LocalDateTime
import java.util.UUID

data class StorageContent(
    val path: Uri,
    val uuid: UUID,
    val name: String,
    val recordedDate: LocalDateTime,
    val isProtected: Boolean,
    val isAlreadyImported: Boolean,
    val fileSize: Long,
    val duration: String = "",
)
