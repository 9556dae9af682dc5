/*
 * Builds one Retrofit client for ITouService when constructed and exposes a suspending call that
 * returns the parsed ToUVersion, or null.
 */
package jp.co.draratro.imagingedgemobile.visualstory.termsofuse

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.URI
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

/**
 * Reads the terms-of-use version file from the service at endpoint.
 */
class TouService(endpoint: URI) {

    /**
     * Unknown JSON keys are skipped, so extra fields in the response do not fail parsing; Retrofit
     * rejects a base URL that does not end in a slash.
     */
    private val service: ITouService = Retrofit.Builder()
        .baseUrl(endpoint.toString())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ITouService::class.java)

    suspend fun getTouVersion(): ToUVersion? = service.getTouVersion()
}
