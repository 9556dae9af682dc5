/*
 * Describes a photographer's public profile as a serializable record. The three link fields are
 * typed java.net.URI and converted through URISerializer, while the hashtags stay one plain
 * string.
 */
package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhotographerProfile(
    val description: String,
    @SerialName("website_url")
    @Serializable(with = URISerializer::class)
    val websiteURL: URI,
    @SerialName("facebook_url")
    @Serializable(with = URISerializer::class)
    val facebookURL: URI,
    @SerialName("instagram_url")
    @Serializable(with = URISerializer::class)
    val instagramURL: URI,
    @SerialName("facebook_hashtags")
    val facebookHashTags: String,
)
