/*
 * Wraps an IEError under the JSON key "error", matching a reply shaped like {"error": {"code":
 * ..., "message": ...}}.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class IEErrorResponse(
    val error: IEError
)
