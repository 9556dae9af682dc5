/*
 * Decodes the content_id field of a create-content JSON reply into a ContentID via a custom
 * serializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateContentResponseBody (
    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val contentID: ContentID
)
