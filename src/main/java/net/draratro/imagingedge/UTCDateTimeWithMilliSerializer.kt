/*
 * Encodes Instant values as UTC text with exactly three fraction digits and a literal Z, and
 * parses only that same form back.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * withZone(UTC) supplies the zone an Instant lacks when formatting and the zone used when parsing,
 * since the quoted Z is matched only as literal text; digits past milliseconds are dropped on
 * output.
 */
internal val utcDateTimeWithMilliFormatter: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

object UTCDateTimeWithMilliSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(OffsetDateTimeSerializer::class.simpleName!!, PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): Instant =
        ZonedDateTime.parse(decoder.decodeString(), utcDateTimeWithMilliFormatter).toInstant()

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(utcDateTimeWithMilliFormatter.format(value))
    }
}
