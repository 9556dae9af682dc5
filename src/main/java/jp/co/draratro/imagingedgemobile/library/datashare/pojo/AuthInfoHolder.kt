/*
 * Mutable holder for access and refresh tokens with their TTLs, user identity, and timestamps that
 * default to -1.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.pojo

data class AuthInfoHolder(
    var accessToken: String = "",
    var accessTokenTTL: String = "",
    var refreshToken: String = "",
    var refreshTokenTTL: String = "",
    var accessTokenLastValidityTime: Long = -1L,
    var signInLastSkipTime: Long = -1L,
    var lastUpdateTime: Long = -1L,
    var userId: String = "",
    var userAccount: String = "",
)
