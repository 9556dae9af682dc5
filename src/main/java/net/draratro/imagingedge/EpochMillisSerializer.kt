/*
 * Serializes an Instant as a long count of milliseconds since the Unix epoch and reads it back the
 * same way.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object EpochMillisSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(
        Instant::class.simpleName!!,
        PrimitiveKind.LONG,
    )

    override fun deserialize(decoder: Decoder): Instant =
        Instant.ofEpochMilli(decoder.decodeLong())

    override fun serialize(encoder: Encoder, value: Instant) {
        // Precision finer than a millisecond is lost, and an Instant too far out to fit in a long
        // throws ArithmeticException.
        encoder.encodeLong(value.toEpochMilli())
    }
}
