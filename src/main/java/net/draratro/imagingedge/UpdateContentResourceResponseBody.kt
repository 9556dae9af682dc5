/*
 * Response payload whose only field is read from the JSON key content_id.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ContentIDSerializer turns content_id into a ContentID.
 */
@Serializable data class UpdateContentResourceResponseBody(

    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val contentID: ContentID
)
