/*
 * Holds an upload ID, tag, name and size for kotlinx.serialization, with uploadID written under
 * the key upload_id.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateLogRequestBody(
    @SerialName("upload_id")
    val uploadID: String,
    val tag: String,
    val name: String,
    val size: Long
)
