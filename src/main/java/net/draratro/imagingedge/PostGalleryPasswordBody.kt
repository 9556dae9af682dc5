/*
 * Pairs a project id with a password, which kotlinx.serialization encodes with the id under the
 * key project_id.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable internal data class PostGalleryPasswordBody(
    @SerialName("project_id")
    val projectId: String,
    val password: String
)
