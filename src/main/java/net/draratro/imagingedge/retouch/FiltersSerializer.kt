/*
 * Serializes a list of filters by delegating each element to FilterSerializer, and drops null
 * entries when decoding.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal object FiltersSerializer : KSerializer<List<Filter>> {
    private val serializer = ListSerializer(FilterSerializer)

    /**
     * An empty class descriptor named FiltersSerializer; the list shape on the wire comes from the
     * delegated ListSerializer.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(this::class.simpleName!!) {}

    override fun deserialize(decoder: Decoder): List<Filter> {
        // Null elements are discarded, so the result can be shorter than the encoded list.
        return decoder.decodeSerializableValue(serializer).filterNotNull()
    }

    override fun serialize(encoder: Encoder, value: List<Filter>) {
        encoder.encodeSerializableValue(serializer, value)
    }

}
