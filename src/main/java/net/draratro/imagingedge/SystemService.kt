package net.draratro.imagingedge

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.URI
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

/**
 * The service status is read before sign-in as well, so these calls carry no access token.
 */
internal class SystemService(endpoint: URI) {

    private val service = createUnauthenticatedService(endpoint, ISystemService::class.java)

    suspend fun getServiceStatus(): ServiceStatus = service.getServiceStatus()
}

/** A retrofit service on [endpoint] whose calls carry no access token. */
internal fun <T> createUnauthenticatedService(endpoint: URI, service: Class<T>): T =
    Retrofit.Builder()
        .baseUrl(endpoint.toString())
        .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(service)
