/*
 * Wraps a non-blank token string and builds its Bearer header from it.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = AccessTokenSerializer::class)
public data class AccessToken(val value: String) {
    init {
        // Blank input, including decoded input, throws IllegalArgumentException.
        require(value.isNotBlank())
    }

    internal val authHeader = "Bearer $value"
}
