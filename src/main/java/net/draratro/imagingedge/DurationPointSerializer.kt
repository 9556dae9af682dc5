/*
 * Encodes a DurationPoint as its frame count followed by "f", so 24 frames becomes "24f", and
 * decodes by stripping that suffix and parsing the rest.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DurationPointSerializer : KSerializer<DurationPoint> {
    override val descriptor = PrimitiveSerialDescriptor(
        DurationPointSerializer::class.simpleName!!,
        PrimitiveKind.STRING,
    )

    override fun deserialize(decoder: Decoder): DurationPoint {
        // The suffix is optional on input, so "24" also gives 24 frames, while text like "2.5f"
        // throws NumberFormatException.
        val frames = decoder.decodeString().removeSuffix("f").toInt()
        return DurationPoint(frames = frames)
    }

    override fun serialize(encoder: Encoder, value: DurationPoint) {
        encoder.encodeString("${value.frames}f")
    }
}
