/*
 * Converts AuthCode to and from one primitive string, so only the raw code value appears in
 * encoded form.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AuthCodeSerializer : KSerializer<AuthCode> {
    /**
     * The descriptor takes its name from AuthCode, not from this serializer.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            AuthCode::class.simpleName!!,
            PrimitiveKind.STRING
        )

    /**
     * A blank decoded string is rejected by AuthCode's init check with IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): AuthCode = AuthCode(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: AuthCode) {
        encoder.encodeString(value.value)
    }
}
