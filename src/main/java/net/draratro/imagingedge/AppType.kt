/*
 * Holds an app type string, encoded as a bare string.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * アプリタイプ
 * @property value アプリタイプの値
 */
@Serializable(with = AppTypeSerializer::class)
data class AppType(
    val value: String,
) {
    init {
        // Blank values throw IllegalArgumentException without a custom message.
        require(value.isNotBlank())
    }
}
