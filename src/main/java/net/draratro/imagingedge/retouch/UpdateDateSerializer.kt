/*
 * Converts OffsetDateTime to and from ISO-8601 strings with an offset for kotlinx.serialization.
 * Decoding parses the string unchanged, while encoding first truncates to whole seconds, so a
 * round trip drops any fraction of a second.
 */
package net.draratro.imagingedge.retouch

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UpdateDateSerializer : KSerializer<OffsetDateTime> {

    /**
     * The descriptor name comes from the object's own simple name, which is never null for a named
     * object, so the non-null assertion cannot fail.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        UpdateDateSerializer::class.simpleName!!, PrimitiveKind.STRING
    )

    private val fmt = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    override fun deserialize(decoder: Decoder): OffsetDateTime {
        // A string without an offset, or one that is not a date-time, makes parse throw
        // DateTimeParseException instead of returning a value.
        return OffsetDateTime.parse(decoder.decodeString(), fmt)
    }

    override fun serialize(encoder: Encoder, value: OffsetDateTime) {
        // Truncation drops the fraction before formatting, so a time with 05.678 seconds is
        // written with 05 and no fractional part.
        val s = value
            .truncatedTo(ChronoUnit.SECONDS)
            .format(fmt)
        encoder.encodeString(s)
    }
}
