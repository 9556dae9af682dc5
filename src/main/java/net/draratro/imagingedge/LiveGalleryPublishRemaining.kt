package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The remaining number of publishing of the content.
 *
 * @property remainingNumber The number.
 */
@Serializable
public data class LiveGalleryPublishRemaining(
    @SerialName("remaining_number_of_live_gallery_publishing")
    val remainingNumber: Int
)
