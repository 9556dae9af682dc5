/*
 * Encodes a ReactionType as its plain string, so the output holds "like" rather than an object
 * with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ReactionTypeSerializer : KSerializer<ReactionType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        ReactionType::class.simpleName!!, PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): ReactionType {
        // Any string is accepted, so names other than like decode without error.
        return ReactionType(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: ReactionType) {
        encoder.encodeString(value.value)
    }
}
