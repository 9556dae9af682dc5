/*
 * Serializable body wrapping GroupInvitation entries; the invitations field has no default value.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
internal data class GetGroupInvitationsResponseBody(
    val invitations: List<GroupInvitation>,
)
