/*
 * Converts a VideoEditJobID to and from a plain string, so the wrapper adds no nesting to the
 * encoded form.
 */
package net.draratro.imagingedge

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object VideoEditJobIDSerializer : KSerializer<VideoEditJobID> {

  /**
   * The string primitive is named after this object's simple name, and a named object always has a
   * simple name, so the !! cannot throw.
   */
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
    VideoEditJobIDSerializer::class.simpleName!!, PrimitiveKind.STRING
  )

  /**
   * Any decoded string is accepted, including an empty one, because no check is made here.
   */
  override fun deserialize(decoder: Decoder): VideoEditJobID {
    return VideoEditJobID(
      value = decoder.decodeString()
    )
  }

  /**
   * Writes the raw value, the exact inverse of deserialize, so a round trip keeps the text
   * unchanged.
   */
  override fun serialize(encoder: Encoder, value: VideoEditJobID) {
    encoder.encodeString(value.value)
  }

}
