/*
 * Serializable request payload pairing a tag set with folder and content IDs.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Snake-case keys; IDs encode via their own serializers.
 */
@Serializable
internal data class CreateVideoEditContentRequestBody(
    val tags: Set<String>,
    @SerialName("folder_id")
    @Serializable(with = FolderIDSerializer::class)
    val folderID: FolderID,
    @SerialName("content_id")
    @Serializable(with = ContentIDSerializer::class)
    val contentID: ContentID
)
