/*
 * Decodes reaction data: a last-updated Instant, parsed by ReactionInfoDateTimeSerializer, and a
 * list of contents.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so JSON lacking either key still decodes.
 */
@Serializable
data class LiveGalleryReactionInfo(
    @SerialName("last_updated_date")
    @Serializable(with = ReactionInfoDateTimeSerializer::class)
    val lastUpdatedDate: Instant? = null,
    val contents: List<ReactionInfoContent>? = null
)
