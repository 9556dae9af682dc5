/*
 * Lets kotlinx.serialization store java.net.URI values as plain strings. The descriptor declares a
 * STRING primitive named after this object, serialize writes toString(), and deserialize parses
 * with URI.create, which throws IllegalArgumentException on text that is not a valid URI.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import java.net.URI
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object URISerializer : KSerializer<URI> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(URISerializer::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): URI {
        return URI.create(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: URI) {
        return encoder.encodeString(value.toString())
    }
}
