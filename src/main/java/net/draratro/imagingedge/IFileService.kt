/*
 * Declares Retrofit calls for an object store that addresses each object by account, container and
 * name, with the account segment filled from userID. getObjectMetadata sends HEAD, so the result
 * holds only a status and headers in Response<Void>. deleteObject also returns a Response instead
 * of throwing on an error status.
 */
package net.draratro.imagingedge

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface IFileService {
    @GET("/api/file/v1/{account}/{container}")
    suspend fun getObjectsList(
        @Path("account") userID: String,
        @Path("container") container: String,
    ): List<ObjectInfo>

    @HEAD("/api/file/v1/{account}/{container}/{object}")
    suspend fun getObjectMetadata(
        @Path("account") userID: String,
        @Path("container") container: String,
        @Path("object") name: String,
    ): Response<Void>

    /**
     * The request sends no body; the length, content type and upload id travel only as headers.
     */
    @PUT("/api/file/v1/{account}/{container}/{object}")
    suspend fun createObject(
        @Path("account") userID: String,
        @Path("container") container: String,
        @Path("object") name: String,
        @Header("X-Content-Length") length: Long,
        @Header("Content-Type") contentType: String,
        @Header("X-Upload-Id") uploadID: String,
    )

    @GET("/api/file/v1/{account}/{container}/{object}:downloadUrl")
    suspend fun getObjectDownloadURL(
        @Path("account") userID: String,
        @Path("container") container: String,
        @Path("object") name: String,
    ): GetDownloadURLResponseBody

    /**
     * The ':upload' suffix sits on the account segment, so this session is per account and names
     * no container.
     */
    @POST("/api/file/v1/{account}:upload")
    suspend fun startUploadSession(@Path("account") userID: String): UploadSession

    @DELETE("/api/file/v1/{account}/{container}/{object}")
    suspend fun deleteObject(
        @Path("account") userID: String,
        @Path("container") container: String,
        @Path("object") name: String
    ): Response<Unit>
}
