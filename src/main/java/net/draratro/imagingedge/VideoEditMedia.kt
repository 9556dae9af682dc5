/*
 * Describes one media clip for a video edit: folder and content IDs, a resource kind and an in/out
 * span, each field mapped to a snake_case key through its own serializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoEditMedia(
    @SerialName("folder_id")
    @Serializable(with = FolderIDSerializer::class)
    val folderID: FolderID,

    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val contentID: ContentID,

    @SerialName("kind")
    @Serializable(with = ResourceKindSerializer::class)
    val kind: ResourceKind,

    @SerialName("mark_in")
    @Serializable(with = DurationPointSerializer::class)
    val markIn: DurationPoint,

    @SerialName("mark_out")
    @Serializable(with = DurationPointSerializer::class)
    val markOut: DurationPoint
) {
    init {
        // Equal marks are rejected too, and the thrown IllegalArgumentException also aborts
        // decoding.
        require(markIn < markOut)
    }
}
