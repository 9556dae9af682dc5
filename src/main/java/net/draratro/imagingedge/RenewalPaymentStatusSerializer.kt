/*
 * Encodes RenewalPaymentStatus as its wire string and decodes leniently instead of throwing on
 * strings it does not list.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object RenewalPaymentStatusSerializer : KSerializer<RenewalPaymentStatus> {

    override val descriptor = PrimitiveSerialDescriptor(
        RenewalPaymentStatusSerializer::class.simpleName!!,
        PrimitiveKind.STRING
    )

    // Unknown values fall back to None.
    override fun deserialize(decoder: Decoder): RenewalPaymentStatus {
        // For example, "failed" gives Failed, while "FAILED" or "" give None, because getByString
        // compares case-sensitively.
        return RenewalPaymentStatus.getByString(decoder.decodeString()) ?: RenewalPaymentStatus.None
    }

    override fun serialize(encoder: Encoder, value: RenewalPaymentStatus) {
        // Writes the string property rather than the entry name, so Failed encodes as "failed" and
        // round-trips through getByString.
        encoder.encodeString(value.string)
    }
}
