/*
 * Decodes a JSON response body listing storage usage entries.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetStorageUsageResponseBody(
    @SerialName("storage_usage") val storageUsage: List<StorageUsage>,
)
