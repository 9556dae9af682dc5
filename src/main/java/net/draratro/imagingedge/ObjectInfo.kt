/*
 * Describes an object by name, byte size, modification time and content type for
 * kotlinx.serialization.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Timestamps and content types use custom serializers, and the snake_case keys map to camelCase
 * properties.
 */
@Serializable
data class ObjectInfo(val name:String,
                      val bytes:Long,
                      @Serializable(with = UTCDateTimeWithoutZSerializer::class)
                      @SerialName("last_modified")
                      val lastModified:Instant,
                      @Serializable(with = ContentTypeSerializer::class)
                      @SerialName("content_type")
                      val contentType:ContentType
)
