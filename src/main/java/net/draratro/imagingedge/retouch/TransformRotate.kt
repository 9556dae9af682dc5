/*
 * Serializable rotate transform tagged "rotate"; the orientation falls back to
 * Orientation.DEGREE_0 when none is given.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class TransformRotate(
    val rotate: Orientation = Orientation.DEGREE_0,
) : Transform("rotate")
