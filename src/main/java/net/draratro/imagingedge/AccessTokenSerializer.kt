/*
 * Encodes an AccessToken as a bare string primitive instead of an object, writing only its value
 * and rebuilding the token through its constructor when decoding.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AccessTokenSerializer : KSerializer<AccessToken> {
    /**
     * The descriptor is named after the class's simple name, AccessToken.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        AccessToken::class.simpleName!!, PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): AccessToken {
        // A blank decoded string fails here through AccessToken's init check.
        return AccessToken(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: AccessToken) {
        encoder.encodeString(value.value)
    }
}
