/*
 * Encodes a Version as its dotted major.minor.patch string and decodes it with Version.parse, so
 * malformed text surfaces as IllegalArgumentException while decoding.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VersionSerializer : KSerializer<Version> {

    /**
     * The string primitive kind also lets Version act as a map key in the JSON for
     * VersionConfig.versions.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(VersionSerializer::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Version =
        Version.parse(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: Version) {
        encoder.encodeString(value.toString())
    }
}
