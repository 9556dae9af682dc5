/*
 * Maps a snake_case JSON storage-usage record onto a Kotlin data class, reading calculated_at into
 * an Instant through UTCDateTimeSerializer.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * totalBytes is a Long, so byte counts beyond Int's limit of about 2.1 billion still fit.
 */
@Serializable
data class FolderStorageUsage(
    @SerialName("calculated_at")
    @Serializable(with = UTCDateTimeSerializer::class) val calculatedAt: Instant,
    @SerialName("total_bytes") val totalBytes: Long,
    @SerialName("folder_resources") val folderResources: FolderResourceStorageUsage,
    @SerialName("content_resources") val contentResources: List<ContentResourceStorageUsage>
)
