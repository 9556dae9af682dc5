/*
 * Request body serialized to JSON as a single email field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class CreateGroupInvitationRequestBody(
  val email: String,
)
