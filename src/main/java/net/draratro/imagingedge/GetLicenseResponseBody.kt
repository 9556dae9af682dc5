/*
 * Decodes a response body carrying a list of license entries, using kotlinx.serialization.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class GetLicenseResponseBody(
	
	val licenses: List<LicenseInfo>
)
