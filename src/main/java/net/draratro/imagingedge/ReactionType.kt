/*
 * Wraps a reaction name that is serialized as a bare string; LIKE is the predefined name.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = ReactionTypeSerializer::class)
data class ReactionType(
    val value: String
) {
    companion object {
        val LIKE = ReactionType("like")
    }
}
