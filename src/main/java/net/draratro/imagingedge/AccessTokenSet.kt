package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * アクセストークンセット
 * @property accessToken アクセストークン
 * @property accessTokenTTL アクセストークンTTL
 * @property refreshToken リフレッシュトークン
 * @property refreshTokenTTL リフレッシュトークンTTL
 */
@Serializable
data class AccessTokenSet(
    @SerialName("access_token")
    val accessToken: AccessToken,
    @SerialName("access_token_ttl")
    @Serializable(with = EpochMillisSerializer::class)
    val accessTokenTTL: Instant,
    @SerialName("refresh_token")
    val refreshToken: RefreshToken,
    @SerialName("refresh_token_ttl")
    @Serializable(with = EpochMillisSerializer::class)
    val refreshTokenTTL: Instant,
) {
    /**
     * アクセストークンが期限切れであるかどうかを取得する
     */
    val isAccessTokenExpired: Boolean get() = accessTokenTTL.isBefore(Instant.now())

    /**
     * リフレッシュトークンが期限切れであるかどうかを取得する
     */
    val isRefreshTokenExpired: Boolean get() = refreshTokenTTL.isBefore(Instant.now())
}
