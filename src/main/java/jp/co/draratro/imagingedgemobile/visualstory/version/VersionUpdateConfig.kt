/*
 * Serializable update settings: a flag read from update_required and an optional limit instant
 * decoded with LimitSerializer.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VersionUpdateConfig(
    @SerialName("update_required") val updateRequired: Boolean = false,
    @Serializable(with = LimitSerializer::class) val limit: Instant? = null
) {
    init {
        // A limit set while updateRequired is false throws IllegalArgumentException.
        require(updateRequired || limit == null) { "limit must be null when updateRequired is false." }
    }
}
