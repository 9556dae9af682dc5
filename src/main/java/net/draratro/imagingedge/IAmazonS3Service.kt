/*
 * Declares Retrofit calls that take a complete target URI through @Url, so each request goes
 * straight to that address instead of a path under the base URL.
 */
package net.draratro.imagingedge

import java.net.URI
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface IAmazonS3Service {
    @PUT
    suspend fun upload(
        @Url url: URI,
        @Body body: RequestBody
    )

    @Streaming
    @GET
    suspend fun download(@Url url: URI): ResponseBody
}
