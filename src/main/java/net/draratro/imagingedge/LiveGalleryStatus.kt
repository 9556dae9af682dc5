/*
 * Holds the event and live status strings; both keys are required, so decoding fails when either
 * is missing.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveGalleryStatus(
    @SerialName("event_status")
    val eventStatus: String,
    @SerialName("live_status")
    val liveStatus: String
)
