/*
 * Serializable record of one device session, with snake_case JSON keys mapped onto the Kotlin
 * property names.
 */
package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserSession(
  @SerialName("device_id")
  val deviceID: String,
  @SerialName("device_name")
  val deviceName: String,
  @SerialName("last_signin_date")
  @Serializable(with = UTCDateTimeWithoutZSerializer::class)
  val lastSignInDate: Instant
)
