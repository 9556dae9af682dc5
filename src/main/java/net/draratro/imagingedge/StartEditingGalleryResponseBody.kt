/*
 * Kotlinx-serializable response body holding one URI, converted through URISerializer.
 */
package net.draratro.imagingedge

import java.net.URI

import kotlinx.serialization.Serializable

@Serializable
data class StartEditingGalleryResponseBody(
    @Serializable(with = URISerializer::class) val url: URI
)
