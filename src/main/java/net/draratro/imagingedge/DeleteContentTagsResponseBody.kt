/*
 * Maps the JSON field exists_tags to a string set, so repeated tags collapse into one.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeleteContentTagsResponseBody(
    @SerialName("exists_tags")
    val existsTags: Set<String>,
)
