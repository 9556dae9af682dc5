/*
 * Maps RefreshToken to and from a bare string, so it encodes as the token text rather than as an
 * object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object RefreshTokenSerializer : KSerializer<RefreshToken> {

    /**
     * The descriptor name is the class's simple name, RefreshToken; the !! holds because a named
     * class always has one.
     */
    override val descriptor = PrimitiveSerialDescriptor(
        RefreshToken::class.simpleName!!, PrimitiveKind.STRING
    )

    /**
     * Goes through the constructor, so a blank decoded string throws IllegalArgumentException from
     * its require check.
     */
    override fun deserialize(decoder: Decoder) = RefreshToken(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: RefreshToken) {
        encoder.encodeString(value.value)
    }
}
