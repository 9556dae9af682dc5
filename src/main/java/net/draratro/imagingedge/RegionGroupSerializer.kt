/*
 * Encodes RegionGroup as its bare string and decodes any string, including an empty or blank one,
 * back into a RegionGroup.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object RegionGroupSerializer : KSerializer<RegionGroup> {

    /**
     * The descriptor is named after this serializer object, so the serial name is
     * RegionGroupSerializer rather than RegionGroup.
     */
    override val descriptor = PrimitiveSerialDescriptor(
        RegionGroupSerializer::class.simpleName!!, PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder) = RegionGroup(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: RegionGroup) {
        // Writes only the wrapped value, so encoding and then decoding gives back an equal
        // RegionGroup.
        encoder.encodeString(value.value)
    }
}
