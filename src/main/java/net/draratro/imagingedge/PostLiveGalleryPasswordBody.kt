/*
 * Same shape as PostGalleryPasswordBody: a project id, encoded as project_id, plus a password
 * under its own name.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable internal data class PostLiveGalleryPasswordBody(
    @SerialName("project_id")
    val projectId: String,
    val password: String
)
