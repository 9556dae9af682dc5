/*
 * Serializable white-level setting with one integer strength, defaulting to zero.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class FilterWhiteLevel(
    val strength: Int = 0,
) : Filter("white_level")
