/*
 * Encodes each ContentID with ContentIDSerializer into the JSON content_ids array, keeping list
 * order and duplicates.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteContentsRequestBody(
    @SerialName("content_ids")
    val contentIDs: List<@Serializable(with = ContentIDSerializer::class) ContentID>,
)
