/*
 * Serializes a folder update request; displayName is written under display_name, and every field
 * may be null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateFolderRequestBody(
    @SerialName("display_name")
    val displayName: String?,
    val description: String?,
    val tags: Set<String>?
)
