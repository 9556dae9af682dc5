package net.draratro.imagingedge

import kotlinx.serialization.json.JsonElement

/**
 * An extension function to check if the metadata map contains a specified metadata field.
 *
 * @param field the metadata field to check
 * @return true if that metadata field exists
 */
operator fun <T> Map<String, JsonElement>.contains(field: MetadataField<T>): Boolean {
    // Map keys have the "directory:tag" form built by name, which is also the form
    // MetadataSerializer produces.
    return containsKey(field.name)
}

/**
 * An extension function to get the deserialized value by a specified metadata field.
 *
 * @param field the metadata field to get
 * @return the deserialized value of that metadata field
 */
operator fun <T> Map<String, JsonElement>.get(field: MetadataField<T>): T? {
    return when (val element = this[field.name]) {
        null -> {
            null
        }

        else -> {
            // A failed deserialize returns null, the same as an absent field; only the log records
            // the difference.
            try {
                field.deserialize(element)
            } catch (e: Exception) {
                logger.error("Failed to deserialize metadata field of $field.")
                null
            }
        }
    }
}

/**
 * An extension function to add a metadata field with its serialized value.
 *
 * @param field the metadata field to add
 * @param value the value of the specified metadata field
 */
operator fun <T> MutableMap<String, JsonElement>.set(field: MetadataField<T>, value: T) {
    this[field.name] = field.serialize(value)
}

/**
 * Gets the name of the metadata field.
 */
val MetadataField<*>.name: String
    get() {
        // For example, directory "a" and tag "b" give "a:b". A colon inside directory would split
        // wrongly when MetadataSerializer writes it.
        return "$directory:$tag"
    }
