/*
 * Decoded content-list response; last_item goes through ContentIDSerializer and is null when the
 * key is absent.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class GetContentListWithMetaDataResponseBody(
    val contents: List<Content>,
    @SerialName("last_item") @Serializable(ContentIDSerializer::class) val lastItem: ContentID? = null
)
