/*
 * Maps UploadID to and from a single string primitive, so it is encoded as that string rather than
 * as an object with a value field.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object UploadIDSerializer : KSerializer<UploadID> {

    /**
     * The object is named, so simpleName is non-null here.
     */
    override val descriptor = PrimitiveSerialDescriptor(UploadIDSerializer::class.simpleName!!, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder) = UploadID(decoder.decodeString())

    override fun serialize(encoder: Encoder, value: UploadID) = encoder.encodeString(value.value)
}
