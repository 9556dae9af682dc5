/*
 * Serializable count with a total byte size, the latter read and written under key total_bytes.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FolderResourceStorageUsage(
    val count: Int,
    @SerialName("total_bytes")
    val totalBytes: Long
)
