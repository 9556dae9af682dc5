/*
 * Declares Retrofit suspend calls on one OAuth2 token path: POST both exchanges an authorization
 * code and refreshes a token, each yielding an AccessTokenSet, and DELETE signs out.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

internal interface IAuthService {
    @POST("/api/v1/oauth2/token")
    suspend fun exchangeAuthCode(@Body body: ExchangeAuthCodeRequestBody): AccessTokenSet

    @POST("/api/v1/oauth2/token")
    suspend fun refreshAccessToken(@Body body: RefreshAccessTokenRequestBody): AccessTokenSet

    /**
     * The caller passes the whole Authorization header value, so any scheme prefix must already be
     * in the string.
     */
    @DELETE("/api/v1/oauth2/token")
    suspend fun signOut(@Header("Authorization") authorizationHeader: String): SignOutResponseBody
}
