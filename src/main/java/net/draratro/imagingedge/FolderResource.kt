/*
 * Serializable pair of a folder path and its update instant, stored under key updated_date with
 * millisecond UTC precision.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FolderResource(
    val path: String,
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    @SerialName("updated_date")
    val updatedDate: Instant
)
