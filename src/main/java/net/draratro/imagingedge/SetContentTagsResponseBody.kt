/*
 * Serializable response body holding the tag set under the JSON key "tags".
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetContentTagsResponseBody(
    @SerialName("tags")
    val tags: Set<String>,
)
