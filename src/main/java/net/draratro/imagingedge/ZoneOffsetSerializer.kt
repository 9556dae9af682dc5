/*
 * Maps a ZoneOffset to a string primitive: writing formats it with the pattern below, and reading
 * passes the text to ZoneOffset.of, which also accepts forms such as Z or +0900 and throws
 * DateTimeException on anything else.
 */
package net.draratro.imagingedge

import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@kotlin.OptIn(ExperimentalSerializationApi::class)
internal object ZoneOffsetSerializer : KSerializer<ZoneOffset> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(ZoneOffsetSerializer::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * The pattern xxx prints hours and minutes with a colon and never Z, so a zero offset is
     * written as +00:00.
     */
    private val fmt = DateTimeFormatter.ofPattern("xxx")

    override fun deserialize(decoder: Decoder): ZoneOffset =
        ZoneOffset.of(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: ZoneOffset) {
        val s = fmt.format(value)
        encoder.encodeString(s)
    }
}
