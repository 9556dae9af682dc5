/*
 * Holds a purchase token, serialized under the JSON key purchase_token.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreSpecificProps(
    @SerialName("purchase_token")
    val purchaseToken: String,
)
