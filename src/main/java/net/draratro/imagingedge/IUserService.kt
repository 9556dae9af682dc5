/*
 * Declares Retrofit suspend endpoints for the current user's profile, profile edit URL and
 * sessions, signing out a device, per-user storage usage and privacy policy status, and user
 * search. Calls under /user/ take no user argument, whereas /users/{user_id} calls need the ID
 * explicitly.
 */
package net.draratro.imagingedge

import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

internal interface IUserService {
    
    @GET("/api/v1/user/me")
    suspend fun getUserProfile(): UserProfile
    
    @GET("/api/v1/user/profileurl")
    suspend fun getProfileEditURL(): GetProfileEditURLResponseBody
    
    /**
     * The response object is decoded into a map whose keys are converted to DeviceType, each key
     * holding that type's sessions.
     */
    @GET("/api/v1/user/sessions")
    suspend fun getActiveSessions(): Map<DeviceType, List<UserSession>>
    
    @DELETE("/api/v1/user/sessions/{device_id}")
    suspend fun signOutDevice(@Path("device_id") deviceID: String): SignOutDeviceResponseBody
    
    @GET("/api/v1/users/{user_id}/storage_usage")
    suspend fun getStorageUsage(@Path("user_id") userID: String): GetStorageUsageResponseBody
    
    @GET("/api/v1/users/{user_id}/apps/{app_type}/privacy_policy_status")
    suspend fun getUserPrivacyPolicyStatus(
        @Path("user_id") userID: String,
        @Path("app_type") appType: String,
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Query("is_setting_mode") isSettingMode: String?
    ): UserPrivacyPolicyStatus
    
    /**
     * Returns the raw JsonObject instead of a typed body, so the caller reads the fields itself.
     */
    @PUT("/api/v1/users/{user_id}/apps/{app_type}/privacy_policy_status")
    suspend fun updateUserPrivacyPolicyStatus(
        @Path("user_id") userID: String,
        @Path("app_type") appType: String,
        @Body body: UpdateUserPrivacyPolicyStatusRequestBody
    ): JsonObject

    @POST("/api/v1/users:search")
    suspend fun searchUsers(@Body body: SearchUsersRequestBody): SearchUsersResponseBody
}
