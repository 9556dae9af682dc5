/*
 * Shadow filter settings for kotlinx serialization: colorMode is read and written under the key
 * color_mode, and a missing field decodes as 0.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilterShadow(
    val strength: Int = 0,
    @SerialName("color_mode") val colorMode: Int = 0
) : Filter("shadow")
