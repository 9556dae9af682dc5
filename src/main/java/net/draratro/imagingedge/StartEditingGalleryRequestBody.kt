/*
 * Kotlinx-serializable request body whose only field, overrides, is optional and defaults to null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartEditingGalleryRequestBody(
    val overrides: Overrides? = null
) {
    @Serializable
    data class Overrides(
        @Serializable(with = ContentIDSerializer::class)
        val cover: ContentID,
        @SerialName("photographer_profile") val photographerProfile: PhotographerProfile
    )
}
