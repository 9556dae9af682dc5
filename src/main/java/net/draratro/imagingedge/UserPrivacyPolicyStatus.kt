/*
 * Holds a user's privacy-policy agreement state as one kotlinx.serialization data class. Its
 * properties map to snake_case keys in the serialized form, and the URI, region group and
 * timestamp fields go through custom serializers.
 */
package net.draratro.imagingedge

import java.net.URI
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The four agreed* fields and lastAgreedRegionGroup are nullable, so they accept null values. The
 * url, regionGroup, version, serverDate and isUpdateNeeded properties take no null.
 */
@Serializable
data class UserPrivacyPolicyStatus(
    @Serializable(with = URISerializer::class)
    val url: URI,
    @SerialName("region_group")
    @Serializable(with = RegionGroupSerializer::class)
    val regionGroup: RegionGroup,
    val version: Int,
    @SerialName("server_date")
    @Serializable(with = UTCDateTimeSerializer::class)
    val serverDate: Instant,
    @SerialName("agreed_date")
    @Serializable(with = UTCDateTimeSerializer::class)
    val agreedDate: Instant?,
    @SerialName("agreed_version")
    val agreedVersion: Int?,
    @SerialName("agreed_optin")
    val agreedOptIn: OptIn?,
    @SerialName("last_agreed_region_group")
    @Serializable(with = RegionGroupSerializer::class)
    val lastAgreedRegionGroup: RegionGroup?,
    @SerialName("is_update_needed")
    val isUpdateNeeded: Boolean
)
