/*
 * Wraps a content identifier string, throwing IllegalArgumentException for blank values; it always
 * serializes through ContentIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = ContentIDSerializer::class)
data class ContentID(val value: String) {
    init {
        require(value.isNotBlank()) { "value is blank." }
    }
}
