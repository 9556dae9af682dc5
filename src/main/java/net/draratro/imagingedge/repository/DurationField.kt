package net.draratro.imagingedge.repository

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int

import net.draratro.imagingedge.AbstractMetadataField

/**
 * Duration (mp4_nrt_metadata / duration) metadata field.
 */
object DurationField : AbstractMetadataField("mp4_nrt_metadata", "duration") {

    override fun deserialize(element: JsonElement): Int {
        return ((element as JsonPrimitive).int)
    }

    /**
     * Fractional values are truncated by toInt, e.g. 12.9 becomes 12.
     */
    override fun serialize(o: Any?): JsonElement {
        return serialize((o as Number).toInt())
    }

    /**
     * Stored as a JSON string, e.g. 90 becomes "90". The int accessor in deserialize reads it
     * back.
     */
    fun serialize(value: Int): JsonElement {
        return JsonPrimitive(value.toString())
    }
}
