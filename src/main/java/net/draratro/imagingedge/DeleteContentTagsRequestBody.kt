/*
 * Serializable request body holding tag strings as a Set, so duplicate tags collapse.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class DeleteContentTagsRequestBody(val tags: Set<String>)
