/*
 * Encodes FolderID as a plain string primitive and decodes it back, so the identifier appears as a
 * bare string rather than an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object FolderIDSerializer: KSerializer<FolderID> {
    private val simpleName: String = FolderIDSerializer::class.simpleName!!

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FolderID {
        // A blank decoded string makes FolderID's init throw IllegalArgumentException, which
        // aborts the decode.
        return FolderID(value = decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: FolderID) {
        encoder.encodeString(value = value.value)
    }
}
