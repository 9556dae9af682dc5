/*
 * Serializable metadata record whose snake_case JSON keys map to camelCase properties, with the
 * update date converted to OffsetDateTime by UpdateDateSerializer.
 */
package net.draratro.imagingedge.retouch

import java.time.OffsetDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MakerInfo(
        var name: String? = null,
        val version: String,
        @SerialName("app_version") val appVersion: String,
        @SerialName("update_date") @Serializable(with = UpdateDateSerializer::class) val updateDate: OffsetDateTime
)
