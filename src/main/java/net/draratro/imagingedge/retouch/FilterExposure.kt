/*
 * Serializable exposure filter holding a single integer strength that defaults to zero.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class FilterExposure(
    val strength: Int = 0,
) : Filter("exposure")
