/*
 * Tilt transform parameters: four required corner points and an optional output size, passed to
 * Transform under the name "tilt1".
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The wire keys are the hyphenated or underscored SerialName values, not the property names.
 */
@Serializable
data class TransformTilt1(
    @SerialName("out_width") val outWidth: Int? = null,
    @SerialName("out_height") val outHeight: Int? = null,
    @SerialName("left-top") val leftTop: Point,
    @SerialName("right-top") val rightTop: Point,
    @SerialName("left-bottom") val leftBottom:Point,
    @SerialName("right-bottom") val rightBottom:Point
): Transform("tilt1")
