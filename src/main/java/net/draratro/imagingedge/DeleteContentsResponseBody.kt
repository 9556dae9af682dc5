/*
 * Decodes the JSON deleted_content_ids array into a ContentID list, reading each element through
 * ContentIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteContentsResponseBody(
    @SerialName("deleted_content_ids")
    val deletedContentIDs: List<@Serializable(with = ContentIDSerializer::class) ContentID>,
)
