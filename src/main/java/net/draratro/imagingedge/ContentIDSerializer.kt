/*
 * Maps ContentID to and from a string primitive, so an ID appears in encoded data as a bare string
 * rather than as an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// serializes a ContentID as its plain string value
object ContentIDSerializer : KSerializer<ContentID> {
    /**
     * The serial name comes from this object's simple class name, so renaming the object also
     * changes the descriptor name.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        serialName = ContentIDSerializer::class.simpleName!!,
        kind = PrimitiveKind.STRING,
    )

    override fun deserialize(decoder: Decoder): ContentID {
        // A blank decoded string makes the ContentID constructor throw, so decoding a blank ID
        // fails.
        return ContentID(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: ContentID) {
        encoder.encodeString(value.value)
    }
}
