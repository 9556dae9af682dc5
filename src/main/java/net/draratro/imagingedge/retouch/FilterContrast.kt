/*
 * Serializable settings for a contrast filter, with strength defaulting to 0.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class FilterContrast(val strength: Int = 0) : Filter("contrast")
