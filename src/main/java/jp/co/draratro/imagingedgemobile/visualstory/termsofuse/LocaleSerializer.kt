/*
 * Serializes a Locale as its BCP 47 language tag string, for example Locale.US as "en-US", and
 * reads it back with Locale.forLanguageTag.
 */
package jp.co.draratro.imagingedgemobile.visualstory.termsofuse

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LocaleSerializer : KSerializer<Locale> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(LocaleSerializer::class.simpleName!!, PrimitiveKind.STRING)

    /**
     * A malformed tag does not throw here; forLanguageTag keeps the well-formed part or yields an
     * empty locale.
     */
    override fun deserialize(decoder: Decoder): Locale =
        decoder.decodeString().let(Locale::forLanguageTag)

    override fun serialize(encoder: Encoder, value: Locale) {
        value.toLanguageTag().let(encoder::encodeString)
    }
}
