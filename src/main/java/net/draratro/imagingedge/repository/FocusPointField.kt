/*
 * Maps the sony_maker_note tag 0x2027 to a FocusPoint, stored as four space-separated integers.
 */
package net.draratro.imagingedge.repository

import jp.co.draratro.imagingedgemobile.image.FocusPoint

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

import net.draratro.imagingedge.AbstractMetadataField

public object FocusPointField : AbstractMetadataField<FocusPoint>(
    "sony_maker_note",
    "0x2027"
) {

    override fun deserialize(element: JsonElement): FocusPoint {
        require(element is JsonPrimitive && element.isString)
        // Splits on single spaces, so "640 480 320 240" gives four numbers, fewer than four throws
        // on indexing, extra ones are ignored, and a doubled space fails toInt.
        val dimens = element.content.split(" ").map { it.toInt() }
        return FocusPoint(dimens[0], dimens[1], dimens[2], dimens[3])
    }

    override fun serialize(value: FocusPoint): JsonElement {
        with(value) {
            // Writes width, height, x, y in the order that deserialize passes them to the
            // constructor.
            return JsonPrimitive("$width $height $x $y")
        }

    }
}
