/*
 * Serializable body with a single required status string, so decoding fails if the field is
 * absent.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class CancelVideoEditJobResponseBody(
    val status: String,
)
