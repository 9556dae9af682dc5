/*
 * Serializable storage total for one app: keys app_id and total_bytes map to these properties, and
 * appId is converted with AppIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StorageUsage(
    @SerialName("app_id")
    @Serializable(with = AppIDSerializer::class)
    val appId: AppID,
    @SerialName("total_bytes")
    val totalBytes: Long
)
