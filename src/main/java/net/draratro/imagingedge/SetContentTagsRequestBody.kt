/*
 * Serializable request body holding tag strings; because it is a Set, duplicate tags are not kept.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class SetContentTagsRequestBody(
    val tags: Set<String>,
)
