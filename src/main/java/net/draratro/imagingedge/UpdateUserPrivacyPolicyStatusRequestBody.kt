/*
 * Serializes a privacy-policy status update under renamed JSON keys, with custom serializers for
 * the region group and the agreement Instant.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateUserPrivacyPolicyStatusRequestBody(
    @SerialName("region_group")
    @Serializable(RegionGroupSerializer::class)
    val regionGroup: RegionGroup,
    val version: Int,
    @SerialName("optin")
    val optIn: OptIn,
    @SerialName("agree_date")
    @Serializable(UTCDateTimeSerializer::class)
    val agreeDate: Instant
)
