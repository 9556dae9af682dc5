/*
 * Encodes Instant values as ISO-8601 UTC strings ending in Z, writing with ISO_INSTANT and reading
 * with Instant.parse, which expects that same form.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UTCDateTimeSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(this::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * ISO_INSTANT prints only as many fraction digits as needed, in groups of three, so output
     * length varies.
     */
    private val fmt = DateTimeFormatter.ISO_INSTANT

    override fun deserialize(decoder: Decoder): Instant = Instant.parse(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(fmt.format(value))
    }
}
