/*
 * Reads, sets and deletes a live gallery credential on a single path, with the HTTP verb choosing
 * the action; read and delete name the project in a project_id query, while the POST sends only a
 * JSON body.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface ILiveGalleryPasswordService {

    @GET("/api/wedding/v1/live_gallery/credential")
    suspend fun getLiveGalleryPassword(
        @Query("project_id")
        projectId: String
    ): GetLiveGalleryPasswordResponseBody

    @POST("/api/wedding/v1/live_gallery/credential")
    suspend fun postLiveGalleryPassword(
        @Body
        body: PostLiveGalleryPasswordBody
    )

    @DELETE("/api/wedding/v1/live_gallery/credential")
    suspend fun deleteLiveGalleryPassword(
        @Query("project_id")
        projectId: String
    )

}
