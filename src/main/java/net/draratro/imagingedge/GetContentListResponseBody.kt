/*
 * Models a serializable response body holding a list of contents and an optional ID for the last
 * item.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * If the body has no last_item field, lastItem decodes as null, because the field has a default;
 * the ID itself is read through ContentIDSerializer.
 */
@Serializable
data class GetContentListResponseBody(
    val contents: List<Content>,
    @SerialName("last_item")
    @Serializable(with = ContentIDSerializer::class)
    val lastItem: ContentID? = null,
)
