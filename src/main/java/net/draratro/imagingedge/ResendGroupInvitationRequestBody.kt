/*
 * Request body carrying a single message string, serialized under the field name message.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class ResendGroupInvitationRequestBody(val message: String)
