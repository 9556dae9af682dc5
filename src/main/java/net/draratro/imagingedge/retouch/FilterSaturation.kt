/*
 * Serializable saturation filter whose strength defaults to 100, where exposure and highlight
 * default to zero.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class FilterSaturation(
    val strength: Int = 100,
) : Filter("saturation")
