/*
 * Serializable pair of a reaction type and its count, held in sum.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class Reaction(
    val type: ReactionType,
    val sum: Int
)
