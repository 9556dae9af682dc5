/*
 * Declares the Retrofit endpoints for folders and their resources, contents, tags, upload sessions
 * and folder lists. Retrofit builds the implementation, and each suspend call sends one HTTP
 * request and decodes the reply into the named type. Every route starts with '/', so it resolves
 * against the host root of the base URL and ignores any path in it; this is how the groupwork,
 * wedding and plain v1 routes share one client. Calls that return a decoded type throw on a
 * non-2xx status, but deleteFolder and deleteFolderResource return Response<Unit> and leave the
 * status check to the caller.
 */
package net.draratro.imagingedge

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

internal interface IContentService {

    @GET("/api/wedding/v1/groupwork/folders/{folder_id}")
    suspend fun getFolder(@Path("folder_id") folderID: String): Folder

    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/resources")
    suspend fun getFolderResourceList(@Path("folder_id") folderID: String): GetFolderResourceListResponseBody

    @Streaming
    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/resources/{path}")
    suspend fun downloadFolderResource(
        @Path("folder_id") folderID: String,
        @Path(value = "path", encoded = true) path: String,
    ): ResponseBody

    /**
     * Retrofit leaves each null query argument out of the URL, so a call with only folderID sends
     * no query string.
     */
    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/contents")
    suspend fun getContentList(
        @Path("folder_id") folderID: String,
        @Query("kind") kind: String? = null,
        @Query("limit") limit: Int? = null,
        @Query("start_from") startFrom: String? = null,
        @Query("order_by") orderBy: String? = null,
        @Query("updated_date_after") updatedDateAfter: String? = null,
        @Query("filter_by") filterBy: String? = null,
    ): GetContentListResponseBody

    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/contents/{content_id}")
    suspend fun getContent(
        @Path("folder_id") folderID: String,
        @Path("content_id") contentID: String,
        @Query("kind") kind: String? = null,
    ): Content

    /**
     * This is also a streamed body that the caller must close; kind is an ordinary path segment,
     * so Retrofit percent-encodes it.
     */
    @Streaming
    @GET("/api/wedding/v1/groupwork/folders/{folder_id}/contents/{content_id}/resources/{kind}/binary")
    suspend fun downloadContentResource(
        @Path("folder_id") folderID: String,
        @Path("content_id") contentID: String,
        @Path("kind") kind: String,
    ): ResponseBody

    /**
     * With no return type, the reply body is discarded and only an error status surfaces, as an
     * exception; a null waitTime drops the wait_time query.
     */
    @PUT("/api/wedding/v1/groupwork/folders/{folder_id}/resources/{path}")
    suspend fun createFolderResource(
        @Path("folder_id") folderID: String,
        @Path(value = "path", encoded = true) path: String,
        @Query("wait_time") waitTime: String?,
        @Body body: CreateFolderResourceRequestBody
    )

    @PUT("/api/wedding/v1/groupwork/folders/{folder_id}/contents/{content_id}/resources/{kind}")
    suspend fun updateContentResource(
        @Path("folder_id") folderID: String,
        @Path("content_id") contentID: String,
        @Path("kind") kind: String,
        @Body body: UpdateContentResourceRequestBody
    ): UpdateContentResourceResponseBody

    /**
     * The ':setTags' suffix is part of the literal path and goes straight after the folder id,
     * with no slash between them.
     */
    @POST("/api/wedding/v1/groupwork/folders/{folder_id}:setTags")
    suspend fun setFolderTags(
        @Path("folder_id") folderID: String,
        @Body body: SetFolderTagsRequestBody
    ): SetFolderTagsResponseBody

    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/contents/{content_id}:removeTags")
    suspend fun deleteContentTags(
        @Path("folder_id") folderID: String,
        @Path("content_id") contentID: String,
        @Body body: DeleteContentTagsRequestBody
    ): DeleteContentTagsResponseBody

    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/contents/{content_id}:setTags")
    suspend fun setContentTags(
        @Path("folder_id") folderID: String,
        @Path("content_id") contentID: String,
        @Body body: SetContentTagsRequestBody
    ): SetContentTagsResponseBody

    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/contents")
    suspend fun createContent(
        @Path("folder_id") folderID: String,
        @Body body: CreateContentRequestBody,
    ): CreateContentResponseBody

    /**
     * Update and delete use /api/wedding/v1/folders, not the groupwork prefix that the calls above
     * use.
     */
    @PUT("/api/wedding/v1/folders/{folder_id}")
    suspend fun updateFolder(
        @Path("folder_id") folderID: String,
        @Body body: UpdateFolderRequestBody
    ): Folder

    /**
     * An error status comes back inside the Response instead of being thrown, so callers must
     * check isSuccessful.
     */
    @DELETE("/api/wedding/v1/folders/{folder_id}")
    suspend fun deleteFolder(
        @Path("folder_id") folderID: String
    ): Response<Unit>

    @POST("/api/wedding/v1/groupwork/folders/{folder_id}/upload")
    suspend fun startUploadSession(
        @Path("folder_id") folderID: String,
        @Body body: StartUploadSessionRequestBody
    ): UploadSession

    /**
     * This path is not marked encoded, so Retrofit percent-encodes it as a single segment and
     * turns any '/' into %2F, unlike createFolderResource and downloadFolderResource.
     */
    @DELETE("/api/v1/folders/{folder_id}/resources/{path}")
    suspend fun deleteFolderResource(
        @Path("folder_id") folderID: String,
        @Path("path") path: String
    ): Response<Unit>

    /**
     * All three queries are optional; with no arguments the request goes to /api/v1/folders with
     * no query string.
     */
    @GET("/api/v1/folders")
    suspend fun getFolderList(
        @Query("limit") limit: Int? = null,
        @Query("start_from") startFrom: String? = null,
        @Query("app_id") appID: String? = null
    ): GetFolderListResponseBody

    @POST("/api/v1/folders")
    suspend fun createFolder(
        @Body body: CreateFolderRequestBody
    ): CreateFolderResponseBody

    @POST("/api/v1/folders/{folder_id}/contents:remove")
    suspend fun deleteContents(
        @Path("folder_id") folderID: String,
        @Body body: DeleteContentsRequestBody
    ): DeleteContentsResponseBody
}
