/*
 * Drives a token lifecycle against a remote auth endpoint: it builds the sign-in page URL,
 * exchanges an auth code for a token set, hands out access tokens (refreshing expired ones) and
 * signs out. Token sets live in AccessTokenStorage, and each public method that reads and then
 * writes storage does so while holding one Mutex, so concurrent callers cannot refresh the same
 * token twice. Network calls go through a Retrofit proxy of IAuthService built once per instance.
 * A rejected (HTTP 401) or expired refresh token clears storage, after which isNotSignedIn returns
 * true.
 */
package net.draratro.imagingedge

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import retrofit2.Retrofit

internal class AuthService(private val endpoint: URI, private val storage: AccessTokenStorage) {

    /**
     * Guards the storage read-modify-write in exchange, getAccessToken, refreshAccessToken and
     * signOut; kotlinx Mutex is not reentrant, so the private helpers they call must never lock it
     * again.
     */
    private val mutex = Mutex()

    private val service = run {
        val httpLogger = HttpLoggingInterceptor.Logger(logger::debug)
        val client = OkHttpClient.Builder()
            .addInterceptor(
                // Bodies and headers carry tokens, so only request lines and status codes are logged
                HttpLoggingInterceptor(httpLogger)
                    .apply { level = HttpLoggingInterceptor.Level.BASIC }
            )
            .build()
        val converterFactory = Json.asConverterFactory("application/json".toMediaType())

        Retrofit.Builder()
            .baseUrl(endpoint.toString())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
            .create(IAuthService::class.java)
    }

    fun createSignInPageURL(
        locale: Locale,
        redirectURL: URI,
        appType: AppType,
        deviceID: String? = null,
        deviceName: String? = null,
        deviceType: DeviceType? = null,
        appVersion: String,
        appUserAgent: String,
    ): URI {
        val localeLanguage = locale.language
        val localeCountry = locale.country
        val fixedLocale: Locale
        // A language-only locale such as Locale("en") has a blank country and falls back to en/US.
        if (localeLanguage.isBlank() || localeCountry.isBlank()) {
            logger.error("Locale is invalid : $locale")
            fixedLocale = Locale("en", "US")
        } else {
            fixedLocale = locale
        }

        // toHttpUrlOrNull returns null for non-http(s) endpoints, so the !! throws there;
        // encodedPath replaces any path already on the endpoint, and the optional device
        // parameters are appended only when non-null.
        return endpoint.toHttpUrlOrNull()!!.newBuilder()
            .encodedPath("/api/v1/oauth2/auth")
            .addQueryParameter("lang", fixedLocale.language)
            .addQueryParameter("country", fixedLocale.country)
            .addQueryParameter("redirect_url", redirectURL.toASCIIString())
            .addQueryParameter("app_type", appType.value)
            .addQueryParameter("app_version", appVersion)
            .addQueryParameter("app_user_agent", appUserAgent)
            .addQueryParameter("platform", "android")
            .apply {
                if (deviceID != null) {
                    addQueryParameter("device_id", deviceID)
                }
                if (deviceName != null) {
                    addQueryParameter("device_name", deviceName)
                }
                if (deviceType != null) {
                    addQueryParameter("device_type", deviceType.value)
                }
            }
            .build()
            .toUri()
    }

    /**
     * Reads storage without the mutex; an expired access token alone still counts as signed in,
     * because refresh can renew it while the refresh token is valid.
     */
    suspend fun isNotSignedIn(): Boolean {
        val tokenSet = storage.get()
        if (tokenSet == null) {
            return true
        }

        if (tokenSet.isRefreshTokenExpired) {
            return true
        }

        return false
    }

    suspend fun exchange(authCode: AuthCode) {
        mutex.withLock {
            // NonCancellable keeps cancellation from stopping the exchange and storing its token
            // set midway, so tokens the server issues are not dropped.
            withContext(NonCancellable) {
                storage.set(exchangeAuthCode(authCode))
            }
        }
    }

    suspend fun getAccessToken(): AccessToken {
        return mutex.withLock {
            val tokenSet = storage.get()
                ?: throw AuthException(code = 0, message = "Access token storage does not have a access token.")
            val newSet =
                if (tokenSet.isAccessTokenExpired) {
                    refresh(tokenSet)
                } else
                    tokenSet

            newSet.accessToken
        }
    }

    suspend fun refreshAccessToken(expiredAccessToken: AccessToken): AccessToken {
        return mutex.withLock {
            val tokenSet = storage.get()
                ?: throw AuthException(code = 0, message = "Access token storage does not have a access token.")

            val newSet =
                if (tokenSet.accessToken == expiredAccessToken) {
                    refresh(tokenSet)
                } else {
                    tokenSet
                }

            newSet.accessToken
        }
    }

    suspend fun signOut() {
        mutex.withLock {
            val tokenSet = storage.get()
                ?: throw AuthException(code = 0, message = "Access token storage does not have a access token.")
            // The returned deleteSessionURL is discarded; storage is cleared only after the call
            // returns, so a failed sign-out leaves the tokens stored.
            withContext(Dispatchers.Default) {
                signOut(tokenSet.accessToken)
            }
            storage.clear()
        }
    }

    private suspend fun refresh(tokenSet: AccessTokenSet): AccessTokenSet {
        // Runs inside the caller's mutex lock, so storage.clear here cannot race another refresh.
        if (tokenSet.isRefreshTokenExpired) {
            storage.clear()
            throw AuthException(code = 401, message = "Refresh token is expired.")
        }

        return withContext(NonCancellable) {
            val newSet = try {
                refreshAccessToken(tokenSet.refreshToken)
            } catch (ex: HttpException) {
                // 401 means the refresh token was rejected, so stored tokens are dropped; other
                // HTTP errors and IO failures propagate unchanged and keep storage intact.
                if (ex.code() == 401) {
                    storage.clear()
                    throw AuthException(
                        code = 401,
                        message = "Failed to refresh access token.",
                        cause = ex
                    )
                } else {
                    throw ex
                }
            }
            storage.set(newSet)
            newSet
        }
    }

    private suspend fun exchangeAuthCode(authCode: AuthCode): AccessTokenSet {
        return service.exchangeAuthCode(
            ExchangeAuthCodeRequestBody(authCode),
        )
    }

    private suspend fun refreshAccessToken(refreshToken: RefreshToken): AccessTokenSet {
        return service.refreshAccessToken(
            RefreshAccessTokenRequestBody(refreshToken),
        )
    }

    private suspend fun signOut(accessToken: AccessToken): URI {
        return service.signOut(accessToken.authHeader).deleteSessionURL
    }
}
