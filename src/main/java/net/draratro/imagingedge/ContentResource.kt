/*
 * Holds one resource's kind, name, content type, size in bytes and last update time, mapped to
 * snake_case serial names.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentResource(@Serializable(ResourceKindSerializer::class) val kind: ResourceKind,
                           val name: String,
                           @SerialName("content_type") val contentType: ContentType,
                           val bytes: Long,
                           @SerialName("updated_date")
                               @Serializable(UTCDateTimeWithMilliSerializer::class) val updatedDate: Instant)
