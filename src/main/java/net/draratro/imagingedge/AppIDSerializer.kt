/*
 * Converts AppID to and from one primitive string, so the wrapper is encoded as its inner value
 * rather than a nested object.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AppIDSerializer : KSerializer<AppID> {
    /**
     * The descriptor is named after this serializer object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            AppIDSerializer::class.simpleName!!,
            PrimitiveKind.STRING
        )

    /**
     * A blank decoded string fails AppID's init check with IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): AppID = AppID(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: AppID) {
        encoder.encodeString(value.value)
    }
}
