/*
 * Reads, sets and removes a gallery password, using the HTTP method on one credential route to
 * pick the action. GET and DELETE name the project through the project_id query, and POST sends
 * its data in the body.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface IGalleryPasswordService {
    @GET("/api/wedding/v1/gallery/credential")
    suspend fun getGalleryPassword(@Query("project_id") projectId: String): GetGalleryPasswordResponseBody

    @POST("/api/wedding/v1/gallery/credential")
    suspend fun postGalleryPassword(@Body body: PostGalleryPasswordBody)

    @DELETE("/api/wedding/v1/gallery/credential")
    suspend fun deleteGalleryPassword(@Query("project_id") projectId: String)
}
