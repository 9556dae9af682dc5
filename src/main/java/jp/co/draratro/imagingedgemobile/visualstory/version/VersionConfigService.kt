package jp.co.draratro.imagingedgemobile.visualstory.version

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.URI
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit

/**
 * Reads the version config file at the address given to fetch.
 */
class VersionConfigService {

    suspend fun fetch(url: URI): VersionConfig {
        // Each call gives the full address; the base only has to be a valid root of it.
        val service = Retrofit.Builder()
            .baseUrl(url.resolve("/").toString())
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(IVersionConfigService::class.java)
        return service.fetch(url)
    }
}
