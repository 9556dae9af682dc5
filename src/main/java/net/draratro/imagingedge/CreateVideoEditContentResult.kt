/*
 * Serializable result pairing a folder ID with a content ID.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Shares key names and ID serializers with the request body.
 */
@Serializable
data class CreateVideoEditContentResult(
    @SerialName("folder_id")
    @Serializable(with = FolderIDSerializer::class)
    val folderID: FolderID,
    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val contentID: ContentID
)
