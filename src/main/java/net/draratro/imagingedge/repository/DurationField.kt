/*
 * Converts the mp4_nrt_metadata duration field between an Int and JSON.
 */
package net.draratro.imagingedge.repository

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int

import net.draratro.imagingedge.AbstractMetadataField

/**
 * Duration (mp4_nrt_metadata / duration) metadata field.
 */
object DurationField : AbstractMetadataField<Int>("mp4_nrt_metadata", "duration") {

    override fun deserialize(element: JsonElement): Int {
        return ((element as JsonPrimitive).int)
    }

    override fun serialize(value: Int): JsonElement {
        // Writes the number as a JSON string, so 42 becomes "42"; deserialize still reads that
        // back, because JsonPrimitive.int parses the primitive's text content.
        return JsonPrimitive(value.toString())
    }
}
