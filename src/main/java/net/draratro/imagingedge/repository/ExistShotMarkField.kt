/*
 * Maps the exist_shotmark key of the mp4_nrt_metadata group to a Boolean, written as the string
 * "1" or "0".
 */
package net.draratro.imagingedge.repository

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int

import net.draratro.imagingedge.AbstractMetadataField

public object ExistShotMarkField : AbstractMetadataField<Boolean>(
    "mp4_nrt_metadata",
    "exist_shotmark"
) {

    override fun serialize(value: Boolean): JsonElement {
        return JsonPrimitive(if (value) "1" else "0")
    }

    override fun deserialize(element: JsonElement): Boolean {
        // Reads the primitive as an integer, so "1" or 1 gives true and any other number gives
        // false.
        return (element as JsonPrimitive).int == 1
    }
}
