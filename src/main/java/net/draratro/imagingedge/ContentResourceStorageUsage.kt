/*
 * Summarises storage for one resource kind, giving its resource count and combined size under the
 * serial name total_bytes.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentResourceStorageUsage(@Serializable(ResourceKindSerializer::class) val kind: ResourceKind,
                                       val count: Int,
                                       @SerialName("total_bytes") val totalBytes: Long)
