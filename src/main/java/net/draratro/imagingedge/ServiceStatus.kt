/*
 * Kotlinx-serialization model of a service's name, description and availability, mapped to
 * snake_case JSON keys.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServiceStatus(
    @SerialName("service_name")
    val serviceName: String,
    val description: String,
    @SerialName("is_available")
    val isAvailable: Boolean,
)
