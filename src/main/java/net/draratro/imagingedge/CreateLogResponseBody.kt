/*
 * Carries one message string, serializable with kotlinx.serialization under the key message.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class CreateLogResponseBody(
    val message: String
)
