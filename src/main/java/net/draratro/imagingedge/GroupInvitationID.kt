/*
 * Wraps an invitation ID string that may not be blank and serializes it as a bare string, not as
 * an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = GroupInvitationIDSerializer::class)
data class GroupInvitationID(
	val value: String,
) {
	init {
		// Fails with IllegalArgumentException for "" or whitespace-only input.
		require(value.isNotBlank())
	}
}

// Encodes the ID as a plain string.
private object GroupInvitationIDSerializer : KSerializer<GroupInvitationID> {
	/**
	 * The descriptor is named after this serializer object's simple class name, which a named
	 * object always has.
	 */
	override val descriptor = PrimitiveSerialDescriptor(
		GroupInvitationIDSerializer::class.simpleName!!,
		PrimitiveKind.STRING,
	)

	override fun deserialize(decoder: Decoder): GroupInvitationID {
		// Decoding goes through the constructor, so incoming blank IDs are rejected too.
		return GroupInvitationID(decoder.decodeString())
	}

	override fun serialize(encoder: Encoder, value: GroupInvitationID) {
		encoder.encodeString(value.value)
	}
}
