package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Client log service interface
 */
internal interface IClientLogService {
    /**
     * POST `/api/v1/clientlogs/{app_type}/log`
     */
    @POST("/api/v1/clientlogs/{app_type}/log")
    public suspend fun createLog(
        @Path("app_type") appType: String,
        @Body body: CreateLogRequestBody
    ): CreateLogResponseBody

    /**
     * POST `/api/v1/clientlogs/{app_type}/log:upload`
     */
    @POST("/api/v1/clientlogs/{app_type}/log:upload")
    public suspend fun startLogUploadSession(@Path("app_type") appType: String): UploadSession
}
