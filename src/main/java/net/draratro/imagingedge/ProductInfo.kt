/*
 * Carries a product's identifiers, type and purchasability, decoded with kotlinx.serialization.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property maps to a snake_case key and, lacking a default, must be present when decoded.
 */
@Serializable
data class ProductInfo(
    @SerialName("product_id") val productId: String,
    @SerialName("product_name") val productName: String,
    @SerialName("product_type") val productType: String,
    @SerialName("app_type") val appType: String,
    @SerialName("is_purchasable") val isPurchasable: Boolean
)
