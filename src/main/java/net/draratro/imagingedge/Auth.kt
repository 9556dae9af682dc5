/*
 * Reads the auth_code query parameter from a URI, returning null when it is missing or blank, or
 * when the URI is not an HTTP URL.
 */
package net.draratro.imagingedge

import java.net.URI

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

fun URI.getAuthCode(): AuthCode? {
    val queryParam = this.toHttpUrlOrNull()?.queryParameter("auth_code")
    return when {
        queryParam.isNullOrBlank() -> null
        else -> AuthCode(value = queryParam)
    }
}
