/*
 * Holds a non-blank auth code, which both kotlinx and Java serialization can handle.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * 認証コード
 * @property value 認証コードの値
 */
@Serializable(with = AuthCodeSerializer::class)
data class AuthCode(
    val value: String,
): java.io.Serializable {
    init {
        // Blank codes throw IllegalArgumentException.
        require(value.isNotBlank())
    }
}
