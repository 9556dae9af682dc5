package net.draratro.imagingedge

import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for creating a content.
 */
@Serializable
data class CreateContentRequestBody(
    @SerialName("upload_id")
    @Serializable(with = UploadIDSerializer::class)
    val uploadID: UploadID,
    @Serializable(with = ResourceKindSerializer::class)
    val kind: ResourceKind,
    val name: String,
    val bytes: Long,
    @SerialName("utc_offset")
    @Serializable(with = ZoneOffsetSerializer::class)
    val utcOffset: ZoneOffset,
    @SerialName("content_type")
    @Serializable(with = ContentTypeSerializer::class)
    val contentType: ContentType? = null,
    val signature: String? = null,
    @SerialName("original_id")
    val originalID: String? = null,
    @SerialName("recorded_date")
    @Serializable(with = OffsetDateTimeSerializer::class)
    val recordedDate: OffsetDateTime? = null,
    val tags: Set<String>? = null,
)
