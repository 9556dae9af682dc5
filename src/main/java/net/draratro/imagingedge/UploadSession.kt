/*
 * Carries an upload's ID and URL; both map to snake_case serial names and use dedicated
 * serializers.
 */
package net.draratro.imagingedge

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadSession(
    @SerialName("upload_id") @Serializable(UploadIDSerializer::class) val uploadID: UploadID,
    /** Upload URL. */
    @SerialName("upload_url") @Serializable(URISerializer::class) val uploadURL: URI,
)
