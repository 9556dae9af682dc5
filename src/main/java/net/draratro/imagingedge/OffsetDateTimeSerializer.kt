/*
 * Encodes OffsetDateTime as a string and decodes it back through one shared pattern, so fields
 * using this serializer round-trip with millisecond precision.
 */
package net.draratro.imagingedge

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object OffsetDateTimeSerializer: KSerializer<OffsetDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(OffsetDateTimeSerializer::class.simpleName!!, PrimitiveKind.STRING)
    /**
     * The xxx part writes +00:00 for UTC rather than Z, and parsing needs exactly three fraction
     * digits.
     */
    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxxx")
    override fun deserialize(decoder: Decoder): OffsetDateTime {
        // Text that does not match the pattern throws DateTimeParseException.
        return OffsetDateTime.parse(decoder.decodeString(),fmt)
    }

    override fun serialize(encoder: Encoder, value: OffsetDateTime) {
        val s= value.format(fmt)
        encoder.encodeString(s)

    }

}
