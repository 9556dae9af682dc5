/*
 * Holds the JSON body for a folder-creation request, mapping fields to snake_case keys and
 * encoding the app ID and UTC offset through custom serializers, while description and tags are
 * nullable.
 */
package net.draratro.imagingedge

import java.time.ZoneOffset
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateFolderRequestBody(
    @SerialName("display_name")
    val displayName: String,
    @SerialName("app_id")
    @Serializable(with = AppIDSerializer::class)
    val appID: AppID,
    val description: String?,
    val tags: Set<String>?,
    @SerialName("utc_offset")
    @Serializable(with = ZoneOffsetSerializer::class)
    val utcOffset: ZoneOffset
)
