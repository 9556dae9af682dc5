/*
 * Serializable body with one required message string; decoding fails when it is absent.
 */
package net.draratro.imagingedge

import kotlinx.serialization.Serializable

@Serializable
data class SignOutDeviceResponseBody(
    val message: String,
)
