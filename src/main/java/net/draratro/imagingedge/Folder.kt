/*
 * Models a folder record that kotlinx.serialization can encode and decode under snake_case serial
 * names. The identifier is encoded through FolderID's own serializer, and the three dates go
 * through UTCDateTimeWithMilliSerializer.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be missing from the input, and decoding then uses the default. id,
 * displayName, appID, createdDate and updatedDate have no default, so decoding fails if any of
 * them is absent.
 */
@Serializable
data class Folder(
    @SerialName("folder_id")
    val id: FolderID,

    @SerialName("display_name")
    val displayName: String,

    @SerialName("app_id")
    val appID: AppID,

    val description: String? = null,

    val tags: Set<String> = emptySet(),

    @SerialName("item_count")
    val itemCount: Int = 0,

    @SerialName("storage_usage")
    val storageUsage: FolderStorageUsage? = null,

    @SerialName("created_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val createdDate: Instant,

    @SerialName("updated_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val updatedDate: Instant,

    @SerialName("removed_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val removedDate: Instant? = null,
)
