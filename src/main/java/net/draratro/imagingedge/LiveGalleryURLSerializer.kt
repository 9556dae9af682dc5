/*
 * Turns a LiveGalleryURL into one encoded string and back. Decoding passes the string to
 * LiveGalleryURL.valueOf, so "-1" becomes Deleted and anything else a Created; encoding writes
 * toString, which yields those same strings.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * [LiveGalleryURLSerializer] is a custom serializer for the [LiveGalleryURL].
 */
internal object LiveGalleryURLSerializer : KSerializer<LiveGalleryURL> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(LiveGalleryURLSerializer::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LiveGalleryURL {
        // Text that is not a valid URI makes URI's constructor throw URISyntaxException out of
        // this call.
        return LiveGalleryURL.valueOf(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: LiveGalleryURL) {
        encoder.encodeString(value.toString())
    }
}
