/*
 * Pairs an email with a user ID that may be null.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserInfo(
    @SerialName("user_id") val userID: UserID?,
    val email: String,
)
