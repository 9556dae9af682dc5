package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * The collection of tags.
 * タグの一覧
 *
 * @property tags The collection of tags.
 * タグの一覧
 */
@Serializable
public data class LiveGalleryContentTag(
    val tags: Set<String>
)
