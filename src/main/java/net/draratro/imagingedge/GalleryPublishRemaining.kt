/*
 * Wraps a single JSON integer, remaining_number_of_gallery_publishing, exposed under the shorter
 * property name remainingNumber.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GalleryPublishRemaining(
    @SerialName("remaining_number_of_gallery_publishing") val remainingNumber: Int
)
