/*
 * Describes a content item decoded from JSON, mapping snake_case keys to properties and using
 * custom serializers for the ID, the dates and the metadata. A lookup helper picks one resource of
 * a given kind from a resource list, and four string constants name the original and proxy image
 * and video variants.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

const val CONTENT_ORIGINAL_IMAGE = "content/original/image"
const val CONTENT_ORIGINAL_VIDEO = "content/original/video"
const val CONTENT_PROXY_IMAGE = "content/proxy/image"
const val CONTENT_PROXY_VIDEO = "content/proxy/video"

/**
 * Returns the first resource whose kind equals the given kind, so any later duplicates are
 * ignored; returns null for an empty list or when nothing matches.
 */
fun Iterable<ContentResource>.get(kind: ResourceKind): ContentResource? {
    return firstOrNull { it.kind == kind }
}

/**
 * Only id, name, createdDate and updatedDate are required; every other field falls back to null or
 * an empty collection when its key is absent. Recorded dates are kept both as an OffsetDateTime
 * and as a LocalDateTime.
 */
@Serializable
data class Content(
    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val id: ContentID,

    @SerialName("original_id")
    val originalID: String? = null,

    val signature: String? = null,

    val name: String,

    @SerialName("recorded_date")
    @Serializable(with = OffsetDateTimeSerializer::class)
    val recordedDate: OffsetDateTime? = null,

    @SerialName("recorded_date_local_time")
    @Serializable(with = LocalDateTimeSerializer::class)
    val recordedDateLocalTime: LocalDateTime? = null,

    @SerialName("created_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val createdDate: Instant,

    @SerialName("updated_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val updatedDate: Instant,

    @SerialName("removed_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val removedDate: Instant? = null,

    val tags: Set<String> = emptySet(),

    val resources: List<ContentResource> = emptyList(),

    @SerialName("metadata")
    @Serializable(with = MetadataSerializer::class)
    val metadata: Map<String, JsonElement> = emptyMap()
)
