/*
 * Turns a ResourceKind into its bare string and any decoded string back into one, so JSON holds
 * "proxy" rather than an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ResourceKindSerializer : KSerializer<ResourceKind> {
    /**
     * The primitive STRING descriptor, named after the class's simple name, makes formats treat
     * the field as a plain string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(ResourceKind::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ResourceKind = ResourceKind(decoder.decodeString())

    override fun serialize(
        encoder: Encoder,
        value: ResourceKind,
    ) {
        encoder.encodeString(value.value)
    }
}
