/*
 * Declares Retrofit suspend endpoints for live gallery reactions, content tagging, URL publishing
 * and removal, status updates, bulk content deletion and the remaining publish count.
 * Folder-scoped calls put the folder ID in the path, while live_gallery calls pass project_id as a
 * query parameter.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ILiveGalleryService {

    /**
     * When updateDate is null, Retrofit leaves updated_date out of the query entirely.
     */
    @GET("/api/wedding/v1/folders/{folder_id}/contents/reactions")
    suspend fun getLiveGalleryReactionInfo(
        @Path("folder_id")
        projectId: String,
        @Query("updated_date")
        updateDate: String?
    ): LiveGalleryReactionInfo

    /**
     * Sends the LiveGalleryContentTag body to the content's :attachTags action and returns the
     * server's LiveGalleryContentAttachedTag; both IDs go in the path.
     */
    @POST("/api/wedding/v1/folders/{folder_id}/contents/{content_id}:attachTags")
    suspend fun deleteLiveGalleryContent(
        @Path("folder_id")
        folderID: String,
        @Path("content_id")
        contentID: String,
        @Body
        body: LiveGalleryContentTag
    ): LiveGalleryContentAttachedTag

    @POST("/api/wedding/v1/live_gallery/publish")
    suspend fun publishLiveGalleryUrl(
        @Query("project_id")
        projectId: String
    ): LiveGalleryPublishUrl

    @POST("/api/wedding/v1/live_gallery/update_status")
    suspend fun updateLiveGalleryStatus(
        @Query("project_id")
        projectId: String,
        @Body
        body: LiveGalleryStatus
    )

    @POST("/api/wedding/v1/live_gallery/delete_all_contents")
    suspend fun deleteLiveGalleryContents(
        @Query("project_id")
        projectId: String
    )

    @GET("/api/wedding/v1/live_gallery/publish_remaining")
    suspend fun getLiveGalleryRemainingNumber(): LiveGalleryPublishRemaining

    @POST("/api/wedding/v1/live_gallery/delete_url")
    suspend fun deleteLiveGalleryUrl(
        @Query("project_id")
        projectId: String
    )

}
