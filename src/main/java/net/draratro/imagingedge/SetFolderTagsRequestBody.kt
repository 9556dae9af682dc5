/*
 * Serializable body holding one required tags set; duplicate tags collapse on decode.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class SetFolderTagsRequestBody(
    val tags: Set<String>,
)
