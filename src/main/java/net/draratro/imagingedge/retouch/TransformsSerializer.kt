/*
 * Converts a whole list of transforms by passing each element to TransformSerializer through a
 * list serializer, then drops null entries when decoding.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object TransformsSerializer : KSerializer<List<Transform>> {

    private val serializer = ListSerializer(TransformSerializer)

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serialName = TransformsSerializer::class.simpleName!!
    ) {}

    override fun deserialize(decoder: Decoder): List<Transform> {
        // Entries decoded as null are removed, so the result can be shorter than the input array.
        return decoder.decodeSerializableValue(serializer)
            .filterNotNull()
    }

    override fun serialize(encoder: Encoder, value: List<Transform>) =
        encoder.encodeSerializableValue(serializer, value)


}
