/*
 * Holds a numeric error code and a message, decoded from a serialized error payload.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class IEError(
    val code: Int,
    val message: String
)
