/*
 * Describes a privacy policy status decoded with kotlinx.serialization, where custom serializers
 * turn raw values into a URI, a RegionGroup and an Instant.
 */
package net.draratro.imagingedge

import java.net.URI
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case keys onto the camelCase properties.
 */
@Serializable
data class PrivacyPolicyStatus(
    @Serializable(with = URISerializer::class) val url: URI,
    @Serializable(with = RegionGroupSerializer::class) @SerialName("region_group") val regionGroup: RegionGroup,
    val version: Int,
    @Serializable(with = UTCDateTimeSerializer::class) @SerialName("server_date") val serverDate: Instant,
    @SerialName("is_update_needed") val isUpdateNeeded: Boolean
)
