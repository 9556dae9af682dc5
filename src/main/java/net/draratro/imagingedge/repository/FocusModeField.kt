/*
 * Maps the sony_maker_note tag 0x201b to a FocusMode, stored as its numeric value in a decimal
 * string.
 */
package net.draratro.imagingedge.repository

import jp.co.draratro.imagingedgemobile.image.FocusMode

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

import net.draratro.imagingedge.AbstractMetadataField

public object FocusModeField : AbstractMetadataField<FocusMode>(
    "sony_maker_note",
    "0x201b"
) {

    override fun deserialize(element: JsonElement): FocusMode {
        require(element is JsonPrimitive && element.isString)
        // A non-numeric string throws NumberFormatException, and a number that FocusMode.valueOf
        // does not match throws NullPointerException at the !!.
        return element.content.toInt().let { FocusMode.valueOf(it)!! }
    }

    override fun serialize(value: FocusMode): JsonElement {
        return JsonPrimitive(value.value.toString())
    }
}
