/*
 * Declares Retrofit suspend endpoints for store subscription products, purchase registration,
 * license lookup and subscription detail, all keyed by an app type string.
 */
package net.draratro.imagingedge

import kotlinx.serialization.json.JsonObject
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ISubscriptionService {
    
    @GET("/api/v1/store/playstore/subscription/products")
    suspend fun getProducts(
        @Query("app_type")
        appType: String
    ): GetProductsResponseBody
    
    /**
     * The body is a raw OkHttp RequestBody, so Retrofit sends it unconverted and the caller sets
     * its content and media type.
     */
    @POST("/api/v1/store/playstore/purchase:register")
    suspend fun postPurchase(
        @Body
        postPurchaseBody: RequestBody
    )
    
    @GET("/api/v1/licenses/apps/{app_type}")
    suspend fun getLicense(@Path("app_type") appType: String): GetLicenseResponseBody
    
    @GET("/api/v1/purchases/subscriptions/apps/{app_type}")
    suspend fun getSubscriptionDetail(@Path("app_type") appType: String): JsonObject
}
