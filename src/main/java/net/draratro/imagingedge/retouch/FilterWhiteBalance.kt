/*
 * White balance filter settings, passing "white_balance" to Filter; any missing key decodes to its
 * default.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilterWhiteBalance(
    val temp: Int = 0,
    val tint: Int = 0,
    @SerialName("preserve_lightness")
    val preserveLightness: Int = 1
) : Filter("white_balance")
