/*
 * Decoded folder-list response; last_item goes through FolderIDSerializer and defaults to null
 * when missing.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetFolderListResponseBody(
    val folders: List<Folder>,
    @SerialName("last_item") @Serializable(FolderIDSerializer::class) val lastItem: FolderID? = null
)
