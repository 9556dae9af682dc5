/*
 * Request payload carrying an upload ID, a name and a byte count, written under snake_case JSON
 * keys.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * contentType may be null and is encoded through ContentTypeSerializer instead of the default
 * serializer.
 */
@Serializable data class UpdateContentResourceRequestBody(

    @SerialName("upload_id")
    val uploadID: String,

    @SerialName("name")
    val name: String,

    @SerialName("bytes")
    val bytes: Long,

    @SerialName("content_type")
    @Serializable(with = ContentTypeSerializer::class)
    val contentType: ContentType?
)
