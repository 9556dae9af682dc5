package net.draratro.imagingedge.retouch

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * Reads and writes one effect, filter or transform through the serializer of its concrete class,
 * found by the "name" the object carries. A null, or a name this version does not know, reads as
 * null.
 */
@OptIn(ExperimentalSerializationApi::class)
internal open class NamedSerializer<T : Any>(
    serialName: String,
    private val nameOf: (T) -> String,
    private val serializerOf: (String) -> KSerializer<out T>?
) : KSerializer<T?> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(serialName) {}.nullable

    override fun deserialize(decoder: Decoder): T? {
        val element = (decoder as JsonDecoder).decodeJsonElement() as? JsonObject ?: return null
        val name = element["name"]?.jsonPrimitive?.contentOrNull ?: return null
        val serializer = serializerOf(name) ?: return null
        return decoder.json.decodeFromJsonElement(serializer, element)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: T?) {
        if (value == null) return encoder.encodeNull()
        val name = nameOf(value)
        val serializer = requireNotNull(serializerOf(name)) { "Unknown retouch name : $name" }
        encoder.encodeSerializableValue(serializer as KSerializer<T>, value)
    }
}
