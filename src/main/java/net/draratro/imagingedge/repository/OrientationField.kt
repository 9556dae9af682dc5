/*
 * Converts the metadata field in directory exif_ifd0 under key 0x0112 between Orientation and
 * JSON. The value is kept as a decimal string.
 */
package net.draratro.imagingedge.repository

import jp.co.draratro.imagingedgemobile.image.Orientation
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import net.draratro.imagingedge.AbstractMetadataField

object OrientationField : AbstractMetadataField<Orientation>(
    "exif_ifd0",
    "0x0112"
) {

    override fun deserialize(element: JsonElement): Orientation {
        // Each kind of bad input fails differently. A non-string makes require throw, a
        // non-numeric string makes toInt throw, and !! throws when valueOf returns null. For
        // example, "6" becomes Orientation.valueOf(6).
        require(element is JsonPrimitive && element.isString)
        return Orientation.valueOf(element.content.toInt())!!
    }

    override fun serialize(value: Orientation): JsonElement {
        return JsonPrimitive(value.value.toString())
    }
}
