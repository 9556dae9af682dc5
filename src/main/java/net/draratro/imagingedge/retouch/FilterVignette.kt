/*
 * Vignette filter settings serialized with snake_case keys, passing "vignette" to the Filter base.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to defaults: both levels 100, the three other values 0.
 */
@Serializable
data class FilterVignette(
    @SerialName("visible_dis_level")
    val visibleDisLevel: Int = 100,
    @SerialName("transit_width_level")
    val transitWidthLevel: Int = 100,
    @SerialName("r_val")
    val rVal: Int = 0,
    @SerialName("g_val")
    val gVal: Int = 0,
    @SerialName("b_val")
    val bVal: Int = 0
) : Filter("vignette")
