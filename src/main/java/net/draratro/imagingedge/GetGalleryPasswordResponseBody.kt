/*
 * Serializable body carrying a gallery password, which is allowed to be null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
internal data class GetGalleryPasswordResponseBody(
    val password: String?,
)
