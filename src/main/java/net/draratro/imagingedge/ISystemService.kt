/*
 * Declares a single Retrofit suspend GET returning the parsed ServiceStatus.
 */
package net.draratro.imagingedge

import retrofit2.http.GET

internal interface ISystemService {
    
    @GET("/api/v1/service")
    suspend fun getServiceStatus(): ServiceStatus
}
