/*
 * Converts AppType to and from one primitive string, so encoded data holds the inner value
 * directly instead of a wrapping object.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AppTypeSerializer : KSerializer<AppType> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            AppTypeSerializer::class.simpleName!!,
            PrimitiveKind.STRING,
        )

    /**
     * A blank decoded string is rejected by AppType's init check with IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): AppType = AppType(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: AppType) {
        encoder.encodeString(value.value)
    }
}
