/*
 * Holds one subscription record decoded by kotlinx.serialization, mapping snake_case JSON keys to
 * properties and turning the three dates into Instant values through UTCDateTimeSerializer.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only nextProductName and error have defaults, so only their keys may be absent from the input;
 * every other key must be present or decoding throws.
 */
@Serializable
data class SubscriptionDetail(
    val store: String,
    @SerialName("product_name")
    val productName: String,
    @SerialName("next_product_name")
    val nextProductName: String? = null,
    @SerialName("store_specific_props")
    val storeSpecificProps: StoreSpecificProps,
    @SerialName("start_date")
    @Serializable(with = UTCDateTimeSerializer::class)
    val startDate: Instant,
    @SerialName("expiration_date")
    @Serializable(with = UTCDateTimeSerializer::class)
    val expirationDate: Instant,
    @SerialName("renewal_payment_status")
    @Serializable(with = RenewalPaymentStatusSerializer::class)
    val renewalPaymentStatus: RenewalPaymentStatus,
    val error: SubscriptionError? = null,
    @SerialName("is_automatic_renewal")
    val isAutomaticRenewal: Boolean,
    @SerialName("updated_date")
    @Serializable(with = UTCDateTimeSerializer::class)
    val updatedDate: Instant
)
