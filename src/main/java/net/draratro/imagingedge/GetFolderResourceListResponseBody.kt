/*
 * Serializable body holding FolderResource entries; decoding fails when resources is absent.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
internal data class GetFolderResourceListResponseBody(
    val resources: List<FolderResource>,
)
