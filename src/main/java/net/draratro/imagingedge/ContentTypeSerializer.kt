/*
 * Maps ContentType to and from a plain string, so it is encoded as a single string value rather
 * than as an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ContentTypeSerializer : KSerializer<ContentType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("ContentTypeSerializer",
                                                        PrimitiveKind.STRING)

    /**
     * Decoding builds a new ContentType, so its non-blank check runs and a blank string fails with
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder) = ContentType(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: ContentType) {
        encoder.encodeString(value.value)
    }
}
