/*
 * Declares Retrofit suspend endpoints to create a video edit job, create content from a job,
 * cancel a job and read its status. The job-scoped calls take the job ID as a path segment, which
 * Retrofit URL-encodes.
 */
package net.draratro.imagingedge

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface IVideoEditService {
    
    @POST("/api/wedding/v1/groupwork/videoedit/jobs")
    suspend fun createJob(
        @Body body: CreateVideoEditJobRequestBody
    ): CreateVideoEditJobResponseBody
    
    @POST("/api/wedding/v1/videoedit/jobs/{job_id}:createContent")
    suspend fun createContent(
        @Path("job_id") jobID: String,
        @Body body: CreateVideoEditContentRequestBody
    ): CreateVideoEditContentResult
    
    @DELETE("/api/v1/videoedit/jobs/{job_id}")
    suspend fun cancelJob(@Path("job_id") jobID: String): CancelVideoEditJobResponseBody
    
    @GET("/api/wedding/v1/groupwork/videoedit/jobs/{job_id}")
    suspend fun getJob(@Path("job_id") jobID: String): VideoEditJobStatus
}
