/*
 * Wraps a resource kind string that ResourceKindSerializer writes as a bare string; as a data
 * class, a decoded "proxy" equals PROXY, and unlisted strings still decode.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(with = ResourceKindSerializer::class)
data class ResourceKind(
    val value: String,
) {
    companion object {
        val ORIGINAL = ResourceKind("original")

        val PROXY = ResourceKind("proxy")

        val THUMBNAIL_400 = ResourceKind("thumbnail_400")

        val THUMBNAIL_1024 = ResourceKind("thumbnail_1024")

        val RETOUCH_PARAM = ResourceKind("retouchparam")

        val SMALL_VIDEO_1280 = ResourceKind("smallvideo_1280")
    }
}
