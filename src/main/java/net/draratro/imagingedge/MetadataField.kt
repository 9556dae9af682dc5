package net.draratro.imagingedge

import kotlinx.serialization.json.JsonElement

/**
 * An interface representing a metadata field.
 */
interface MetadataField<T> {
    /**
     * Returns the directory of the metadata.
     */
    val directory: String

    /**
     * Returns the tag of the metadata.
     */
    val tag: String

    /**
     * Serializes the metadata field.
     *
     * @param value the value to serialize
     * @return the serialized [value] in [JsonElement]-type.
     */
    fun serialize(value: T): JsonElement

    /**
     * Deserializes the metadata field.
     *
     * @param element the [JsonElement] to deserialize
     * @return the deserialized [element] in [T]-type.
     */
    fun deserialize(element: JsonElement): T
}
