/*
 * Wraps the live_gallery_url JSON field, converted by LiveGalleryURLSerializer rather than read as
 * a plain string.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveGalleryPublishUrl(
    @SerialName("live_gallery_url")
    @Serializable(with = LiveGalleryURLSerializer::class)
    val liveGalleryUrl: LiveGalleryURL
)
