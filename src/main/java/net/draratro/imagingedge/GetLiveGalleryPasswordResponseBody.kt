/*
 * Decodes a response body carrying the live gallery password, which may be null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class GetLiveGalleryPasswordResponseBody(

	// Livegallery password.
	val password: String?
)
