/*
 * Writes an Orientation as its bare degree integer and reads it back through Orientation.valueOf,
 * so the serialized form is 0, 90, 180 or 270.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class OrientationSerializer : KSerializer<Orientation> {
    /**
     * Rebuilt on each access; the INT kind makes formats emit a plain number.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(OrientationSerializer::class.simpleName!!, PrimitiveKind.INT)

    /**
     * An unknown degree in the input fails with IllegalArgumentException rather than a
     * serialization exception.
     */
    override fun deserialize(decoder: Decoder): Orientation = Orientation.valueOf(decoder.decodeInt())

    override fun serialize(encoder: Encoder, value: Orientation) {
        encoder.encodeInt(value.value)
    }
}
