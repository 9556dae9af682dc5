/*
 * Retrofit API that fetches the current terms-of-use version and per-locale URLs.
 */
package jp.co.draratro.imagingedgemobile.visualstory.termsofuse

import retrofit2.http.GET

internal interface ITouService {
    @GET("/clients/visualstory/tou/tou-version.json")
    suspend fun getTouVersion(): ToUVersion
}
