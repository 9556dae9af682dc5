/*
 * Wraps a content type string that must not be blank.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(ContentTypeSerializer::class)
data class ContentType(val value: String) {
    init {
        // Blank input throws IllegalArgumentException, including during decoding.
        require(value.isNotBlank()) { "value is blank." }
    }
}
