package net.draratro.imagingedge

import java.net.URI
import java.time.Instant
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * The "server_date" query parameter of the privacy-policy redirect (ISO-8601 UTC), or null.
 */
fun URI.getServerDate(): Instant? =
    toHttpUrlOrNull()?.queryParameter("server_date")?.takeUnless { it.isBlank() }?.let { Instant.parse(it) }

/**
 * The "optin" query parameter of the privacy-policy redirect (the JSON object of [OptIn]), or null.
 */
fun URI.getOptIn(): OptIn? =
    toHttpUrlOrNull()?.queryParameter("optin")?.takeUnless { it.isBlank() }
        ?.let { Json.decodeFromString(OptIn.serializer(), it) }
