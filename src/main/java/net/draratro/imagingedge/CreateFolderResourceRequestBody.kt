/*
 * Request body serialized to JSON as upload_id, bytes and content_type, with the content type
 * encoded through ContentTypeSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateFolderResourceRequestBody(
    @SerialName("upload_id")
    val uploadID: String,
    val bytes: Long,
    @Serializable(with = ContentTypeSerializer::class)
    @SerialName("content_type")
    val contentType: ContentType
)
