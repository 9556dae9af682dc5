/*
 * Converts an Instant to and from a compact timestamp string in the pattern yyyyMMdd'T'HHmm, and
 * always reads and writes it in UTC.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LimitSerializer : KSerializer<Instant> {
    private val formatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmm")
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(LimitSerializer::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * The text must match the pattern exactly; anything else makes LocalDateTime.parse throw a
     * DateTimeParseException, which fails the decoding.
     */
    override fun deserialize(decoder: Decoder): Instant =
        LocalDateTime.parse(decoder.decodeString(), formatter).toInstant(ZoneOffset.UTC)

    /**
     * Seconds and smaller units are not part of the pattern, so a round trip truncates the Instant
     * to the minute.
     */
    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.atOffset(ZoneOffset.UTC).format(formatter))
    }
}
