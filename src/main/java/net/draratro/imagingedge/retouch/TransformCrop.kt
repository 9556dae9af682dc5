/*
 * Serializable crop transform tagged "crop", holding a rectangle as left, top, width and height
 * floats.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class TransformCrop(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
) : Transform("crop")
