/*
 * Converts an Instant to and from an ISO-8601 date-time string with an offset. Reading accepts any
 * offset, and writing always emits UTC.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object ReactionInfoDateTimeSerializer : KSerializer<Instant> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        ReactionInfoDateTimeSerializer::class.simpleName!!, PrimitiveKind.STRING
    )

    private val fmt = DateTimeFormatter.ISO_OFFSET_DATE_TIME
    override fun deserialize(decoder: Decoder): Instant {
        // The parsed offset is folded into the Instant, so a +09:00 time and the same moment
        // written with Z decode to equal values.
        return ZonedDateTime.parse(decoder.decodeString(), fmt).toInstant()
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // An Instant carries no offset, so it is pinned to UTC before formatting, and the
        // formatter writes that offset as Z.
        encoder.encodeString(fmt.format(value.atOffset(ZoneOffset.UTC)))
    }

}
