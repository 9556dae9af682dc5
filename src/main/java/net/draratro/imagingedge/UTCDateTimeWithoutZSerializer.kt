/*
 * Encodes Instant values as ISO_INSTANT UTC text with the trailing Z removed, and on input appends
 * Z so Instant.parse accepts the zone-less string.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UTCDateTimeWithoutZSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(this::class.simpleName!!, PrimitiveKind.STRING)

    private val fmt = DateTimeFormatter.ISO_INSTANT

    override fun deserialize(decoder: Decoder): Instant = Instant.parse("${decoder.decodeString()}Z")
    override fun serialize(encoder: Encoder, value: Instant) {
        // ISO_INSTANT output always ends in Z, so removeSuffix strips exactly that one character.
        encoder.encodeString(fmt.format(value).removeSuffix("Z"))
    }
}
