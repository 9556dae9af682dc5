/*
 * Reads a sign-out response, turning its delete_session_url field into a URI through
 * URISerializer.
 */
package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SignOutResponseBody(
    @SerialName("delete_session_url")
    @Serializable(with = URISerializer::class)
    val deleteSessionURL: URI,
)
