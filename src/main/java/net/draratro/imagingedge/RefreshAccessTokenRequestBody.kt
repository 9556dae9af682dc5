/*
 * Request body whose single refresh_token field encodes as a bare string.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RefreshAccessTokenRequestBody(
    @SerialName("refresh_token") val refreshToken: RefreshToken
)
