/*
 * Attaches an Authorization header taken from AuthService to each request and, on a 401 reply,
 * refreshes the token and resends the request once.
 */
package net.draratro.imagingedge

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class AuthHeaderInterceptor(private val authService: AuthService) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // intercept is synchronous, so the suspending token lookup blocks the calling thread until
        // a token is available.
        val token = runBlocking { authService.getAccessToken() }
        val request = chain.request()
        val firstResponse = chain.proceed(
            request.newBuilder()
                .header("Authorization", token.authHeader)
                .build(),
        )

        if (firstResponse.code == 401) {
            // refresh the token, set it as auth header and send the request again
            firstResponse.close()
            val newToken = runBlocking { authService.refreshAccessToken(token) }
            // Only one retry is made: if the refreshed request also gets a 401, that response goes
            // back to the caller unchanged.
            return chain.proceed(
                request.newBuilder()
                    .header("Authorization", newToken.authHeader)
                    .build(),
            )
        }
        return firstResponse
    }
}
