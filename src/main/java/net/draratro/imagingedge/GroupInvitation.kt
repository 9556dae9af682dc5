/*
 * Models one invitation record for kotlinx.serialization. Snake_case wire keys map to camelCase
 * properties, both timestamps go through UTCDateTimeWithMilliSerializer, and status travels as a
 * lowercase string.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GroupInvitation(
	@SerialName("invitation_id")
	val id: GroupInvitationID,
	val email: String,
	val status: Status,
	@Serializable(with = UTCDateTimeWithMilliSerializer::class)
	@SerialName("created_date")
	val createdDate: Instant,
	@Serializable(with = UTCDateTimeWithMilliSerializer::class)
	@SerialName("updated_date")
	val updatedDate: Instant,
) {
	/**
	 * Each constant decodes only from its lowercase name, so a status such as "PENDING" in
	 * capitals does not match.
	 */
	@Serializable
	enum class Status {
		@SerialName("pending")
		PENDING,
		@SerialName("rejected")
		REJECTED,
		@SerialName("accepted")
		ACCEPTED,
		@SerialName("failed")
		FAILED,
	}
}
