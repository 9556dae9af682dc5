/*
 * Declares Retrofit suspend endpoints to list a folder's contents with metadata, read the gallery
 * publish remaining count and start editing a folder's gallery.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface IWeddingService {
    
    /**
     * Every filter and paging argument defaults to null, and Retrofit drops null query parameters,
     * so a call passing only folderID sends just the bare path.
     */
    @GET("/api/wedding/v1/folders/{folder_id}/contents")
    suspend fun getContentListWithMetadata(
        @Path("folder_id") folderID: String,
        @Query("kind") kind: String? = null,
        @Query("attach_metadata") attachMetadata: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("start_from") startFrom: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("updated_date_after") updatedDateAfter: String? = null,
        @Query("filter_by") filterBy: String? = null
    ): GetContentListWithMetaDataResponseBody
    
    @GET("/api/wedding/v1/gallery/publish_remaining")
    suspend fun getGalleryRemainingNumber(): GalleryPublishRemaining
    
    /**
     * Kotlin evaluates the default on each call that omits it, so every such call gets a new
     * StartEditingGalleryRequestBody.
     */
    @POST("/api/wedding/v1/gallery/start_editing")
    suspend fun startEditingGallery(
        @Query("folder_id") folderID: String,
        @Body body: StartEditingGalleryRequestBody = StartEditingGalleryRequestBody()
    ): StartEditingGalleryResponseBody
}
