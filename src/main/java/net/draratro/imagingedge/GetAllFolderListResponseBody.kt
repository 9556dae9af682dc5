/*
 * Models a serializable response body holding only a list of folders.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class GetAllFolderListResponseBody(
    val folders: List<Folder>,
)
