/*
 * Decodes a JSON response body that holds a single profile edit address.
 */
package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetProfileEditURLResponseBody(
    @SerialName("profile_url") @Serializable(with = URISerializer::class) val profileURL: URI,
)
