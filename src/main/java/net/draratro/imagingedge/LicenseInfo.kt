/*
 * Serializable pairing of an AppType, decoded with AppTypeSerializer, and its string values.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class LicenseInfo(
    @Serializable(AppTypeSerializer::class)
    val name: AppType,
    val value: List<String>
)
