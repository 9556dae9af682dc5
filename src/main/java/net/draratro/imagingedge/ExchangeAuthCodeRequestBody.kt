/*
 * Request body that carries one auth code under the key auth_code, encoded by AuthCodeSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class ExchangeAuthCodeRequestBody(
    @SerialName("auth_code")
    @Serializable(AuthCodeSerializer::class)
    val authCode: AuthCode,
)
