package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * Members has no default, so decoding fails without the key; an empty array decodes fine.
 */
@Serializable
data class GetGroupMembersResponseBody(

	// Defines the group member list.
	val members: List<GroupMember>
)
