/*
 * Holds an app ID string, encoded as a bare string by AppIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * アプリID
 * @property value アプリIDの値
 */
@Serializable(with = AppIDSerializer::class)
data class AppID(
    val value: String,
) {
    init {
        // Blank or whitespace-only values throw IllegalArgumentException.
        require(value.isNotBlank()) { "value is blank." }
    }
}
