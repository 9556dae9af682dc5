/*
 * Lets kotlinx.serialization read and write a java.net.URI as a plain string, using URI.create to
 * decode and toString to encode.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object URISerializer : KSerializer<URI> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(URISerializer::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * URI.create throws IllegalArgumentException on malformed text, so a bad url field makes the
     * whole decoding fail.
     */
    override fun deserialize(decoder: Decoder): URI =  URI.create(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: URI) { encoder.encodeString(value.toString()) }
}
