/*
 * Holds three opt-in consent flags for serialization. Each property is written and read under its
 * prefixed snake_case wire name.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OptIn(
    @SerialName("optin_service_improvement_develop")
    val serviceImprovementDevelop: Boolean,
    @SerialName("optin_service_improvement_customize")
    val serviceImprovementCustomize: Boolean,
    @SerialName("optin_notification_delivery")
    val notificationDelivery: Boolean,
)
