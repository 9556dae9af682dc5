/*
 * Serializable account record, with the JSON key user_id mapped onto userID and decoded through
 * UserIDSerializer.
 */
package net.draratro.imagingedge

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
  @SerialName("user_id")
  @Serializable(with = UserIDSerializer::class)
  val userID: UserID,
  val email: String,
  val country: String,
  val language: String
)
