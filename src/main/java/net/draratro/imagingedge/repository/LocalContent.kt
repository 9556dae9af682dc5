/*
 * Holds one content item as an immutable value that keeps an optional ContentID next to its own
 * localID, localTags and tagsModified flag.
 */
package net.draratro.imagingedge.repository

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.ContentID

/**
 * Data class equality compares every field, including resources and metadata.
 */
data class LocalContent(
    val localID: LocalContentID,
    val id: ContentID?,
    val originalID: String?,
    val signature: String?,
    val name: String,
    val recordedDate: OffsetDateTime?,
    val recordedDateLocalTime: LocalDateTime?,
    val createdDate: Instant,
    val updatedDate: Instant,
    val tags: Set<String>,
    val resources: List<LocalContentResource>,
    val metadata: Map<String, JsonElement>,
    val localUpdatedDate: Instant,
    val localTags: Set<String>,
    val tagsModified: Boolean,
)
