package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The collection of attached tags.
 * 添付されているタグの一覧
 *
 * @property tags The collection of tags.タグの一覧
 */
@Serializable
public data class LiveGalleryContentAttachedTag(
    @SerialName("attached_tags")
    val tags: Set<String>
)
