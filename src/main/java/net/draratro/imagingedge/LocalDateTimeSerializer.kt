/*
 * Writes a LocalDateTime as a plain string with millisecond precision and parses that same shape
 * back, so both directions share one formatter.
 */
package net.draratro.imagingedge

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A custom [LocalDateTime] serializer that parses and formats values with the pattern `yyyy-MM-dd'T'HH:mm:ss.SSS`.
 */
internal object LocalDateTimeSerializer : KSerializer<LocalDateTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(LocalDateTimeSerializer::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * Exactly three fraction digits: formatting truncates, so 12:00:00.123456 becomes
     * 12:00:00.123, and parsing rejects text lacking the fraction or carrying a zone offset.
     */
    private val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Malformed input throws DateTimeParseException out of deserialize.
        return LocalDateTime.parse(decoder.decodeString(), fmt)
    }

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.format(fmt))
    }
}
