/*
 * Declares one Retrofit suspend GET fetching privacy policy status for an app type, country and
 * language.
 */
package net.draratro.imagingedge

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ITermsService {
    
    /**
     * Retrofit omits any null optional argument from the query string.
     */
    @GET("/api/v1/terms/apps/{app_type}/privacy_policy")
    suspend fun getPrivacyPolicyStatus(
        @Path("app_type") appType: String,
        @Query("country") country: String,
        @Query("lang") lang: String,
        @Query("is_setting_mode") isSettingMode: String?,
        @Query("last_version") lastVersion: Int?,
        @Query("last_agree_country") lastAgreeCountry: String?,
        @Query("last_optin") optIn: String?
    ): PrivacyPolicyStatus
}
