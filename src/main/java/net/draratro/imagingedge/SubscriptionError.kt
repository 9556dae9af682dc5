/*
 * Serializable error body pairing a key with a trace ID read from trace_id.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionError(
    val key: String,
    @SerialName("trace_id")
    val traceId: String,
)
