/*
 * Wraps a video edit job's string identifier, which VideoEditJobIDSerializer encodes as a plain
 * string.
 */
package net.draratro.imagingedge

import kotlin.jvm.JvmInline
import kotlinx.serialization.Serializable

@JvmInline
@Serializable(with = VideoEditJobIDSerializer::class)
value class VideoEditJobID(
  val value: String
)
