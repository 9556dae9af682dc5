/*
 * Serializable pair of float coordinates; two points are equal when both x and y match.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class Point(
    val x: Float,
    val y: Float
)
