/*
 * Response body whose JSON folder_id field is read into a FolderID through FolderIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateFolderResponseBody(
    @SerialName("folder_id")
    @Serializable(with = FolderIDSerializer::class)
    val folderID: FolderID
)
