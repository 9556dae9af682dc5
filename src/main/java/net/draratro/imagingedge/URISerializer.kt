/*
 * Lets kotlinx.serialization store java.net.URI values as plain strings, writing the URI's
 * toString text and rebuilding it with URI.create.
 */
package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object URISerializer : KSerializer<URI> {
    override val descriptor = PrimitiveSerialDescriptor(this::class.simpleName!!, PrimitiveKind.STRING)
    /**
     * URI.create throws IllegalArgumentException on malformed text, so bad input fails decoding.
     */
    override fun deserialize(decoder: Decoder): URI = URI.create(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: URI) {
        encoder.encodeString(value.toString())
    }
}
