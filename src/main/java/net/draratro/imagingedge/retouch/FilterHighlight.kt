/*
 * Serializable highlight filter with strength and color mode, both defaulting to zero; colorMode
 * is serialized as color_mode.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilterHighlight(
    val strength: Int = 0,
    @SerialName("color_mode") val colorMode: Int = 0,
) : Filter("highlight")
