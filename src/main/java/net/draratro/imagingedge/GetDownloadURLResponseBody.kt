/*
 * Decoded response carrying a required download_url, converted to java.net.URI by URISerializer.
 */
package net.draratro.imagingedge

import java.net.URI

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetDownloadURLResponseBody(
    @SerialName("download_url") @Serializable(with = URISerializer::class) val downloadURL: URI
)
