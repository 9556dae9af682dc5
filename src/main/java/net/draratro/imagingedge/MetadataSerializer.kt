/*
 * Converts between a two-level JSON object (directory, then tag, then value) and a flat map keyed
 * "directory:tag", the key shape MetadataField.name builds. Decoding flattens the nested objects,
 * and encoding splits each key at its first colon and regroups the entries under one object per
 * directory. Both directions fail require unless the format is JSON.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject

/**
 * A [KSerializer] that allows the metadata to be serialized and deserialized in a map type.
 */
object MetadataSerializer : KSerializer<Map<String, JsonElement>> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(MetadataSerializer::class.simpleName!!) {
        }

    override fun deserialize(decoder: Decoder): Map<String, JsonElement> {
        require(decoder is JsonDecoder)

        // A root that is not a JSON object throws ClassCastException here.
        val element = decoder.decodeJsonElement() as JsonObject

        val map = mutableMapOf<String, JsonElement>()

        // Top-level entries whose value is not an object are skipped, so they are lost on a round
        // trip.
        element.forEach { (dirID, field) ->
            when (field) {
                is JsonObject -> {
                    field.forEach { (metadataName, metadataValue) ->
                        map["$dirID:$metadataName"] = metadataValue
                    }
                }

                else -> {
                }
            }
        }

        return map
    }

    override fun serialize(encoder: Encoder, value: Map<String, JsonElement>) {
        require(encoder is JsonEncoder)

        val collected = mutableMapOf<String, MutableMap<String, JsonElement>>()
        value.forEach { (metaName, json) ->
            val nameFragments = metaName.split(":", limit = 2)
            val directory = nameFragments[0]
            val field = nameFragments[1]
            val fieldMap = collected.computeIfAbsent(directory) { mutableMapOf() }
            fieldMap[field] = json
        }

        val json = buildJsonObject {
            collected.forEach { (directory, metadata) ->
                putJsonObject(directory) {
                    metadata.forEach { (dataName, element) ->
                        put(dataName, element)
                    }
                }
            }
        }

        encoder.encodeJsonElement(json)
    }
}
