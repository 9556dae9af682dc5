/*
 * Serializable body whose tags set maps to the key "tags", the same as the property name.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetFolderTagsResponseBody(
    @SerialName("tags")
    val tags: Set<String>,
)
