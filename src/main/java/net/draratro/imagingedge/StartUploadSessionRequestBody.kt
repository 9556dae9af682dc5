/*
 * Serializable body naming an upload session; target is optional and defaults to null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class StartUploadSessionRequestBody(
    val name: String,
    val target: String? = null,
)
