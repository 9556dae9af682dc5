/*
 * Serializable record of one content id and the reactions attached to it.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class ReactionInfoContent(
    val id: ContentID,
    val reactions: List<Reaction>
)
