/*
 * Serializable settings for a black-level filter, with strength defaulting to 0.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class FilterBlackLevel(val strength: Int = 0) : Filter("black_level")
