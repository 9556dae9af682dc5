/*
 * Declares a Retrofit GET of a full URL whose response body is decoded into a VersionConfig.
 */
package jp.co.draratro.imagingedgemobile.visualstory.version

import java.net.URI
import retrofit2.http.GET
import retrofit2.http.Url

internal interface IVersionConfigService {
    @GET
    suspend fun fetch(@Url url: URI) : VersionConfig
}
