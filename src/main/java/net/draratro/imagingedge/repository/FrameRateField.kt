package net.draratro.imagingedge.repository

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import net.draratro.imagingedge.AbstractMetadataField

object FrameRateField : AbstractMetadataField<Float>("mp4_nrt_metadata", "frame_rate") {
    // Frame rate is stored as a string with a trailing "p", e.g. "30.0p"
    override fun serialize(value: Float): JsonElement {
        return JsonPrimitive("${value}p")
    }

    override fun deserialize(element: JsonElement): Float {
        // Numbers and non-string primitives fail here with IllegalArgumentException.
        require(element is JsonPrimitive && element.isString)
        // Only one trailing "p" is stripped; any other text makes toFloat throw.
        return element.content
            .removeSuffix("p")
            .toFloat()
    }
}
