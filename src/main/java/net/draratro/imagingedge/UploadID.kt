/*
 * Wraps an upload identifier string, serialized as a bare string by UploadIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable(UploadIDSerializer::class)
data class UploadID(
    val value: String
)
