/*
 * Token wrapper that rejects blank strings, so decoding a blank value also fails.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = RefreshTokenSerializer::class)
data class RefreshToken(val value: String) {

    init {
        require(value.isNotBlank())
    }
}
