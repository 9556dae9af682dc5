/*
 * Wraps a folder identifier string and rejects blank values at construction, including during
 * deserialization.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = FolderIDSerializer::class)
data class FolderID(val value: String) : java.io.Serializable {
    init {
        require(value.isNotBlank()) { "value is blank." }
    }
}
