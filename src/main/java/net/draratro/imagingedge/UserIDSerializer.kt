/*
 * Writes a UserID as its bare string and reads one back, so it appears as a primitive string
 * rather than an object.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UserIDSerializer : KSerializer<UserID> {
    /**
     * Named after this object's simple name, with string kind.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(UserIDSerializer::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): UserID {
        val value = decoder.decodeString()
        // A blank string makes the UserID constructor throw, so decoding fails.
        return UserID(value)
    }

    override fun serialize(encoder: Encoder, value: UserID) {
        encoder.encodeString(value.value)
    }
}
