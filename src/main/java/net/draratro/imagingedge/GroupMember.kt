package net.draratro.imagingedge

import java.time.Instant
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Group member
 *
 * @property userID User ID
 * @property displayName Display name
 * @property email Email address
 * @property role Role
 * @property createdDate Created date
 * @property updatedDate Updated date
 */
@Serializable
public data class GroupMember(
    @SerialName("user_id")
    @Serializable(with = UserIDSerializer::class)
    val userID: UserID,
    @SerialName("display_name")
    val displayName: String? = null,
    val email: String? = null,
    // The default role is left out of the encoded form
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val role: Role = Role.EDITOR,
    @SerialName("created_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val createdDate: Instant,
    @SerialName("updated_date")
    @Serializable(with = UTCDateTimeWithMilliSerializer::class)
    val updatedDate: Instant
) {
    /**
     * Group member role
     */
    @Serializable
    public enum class Role {
        /**
         * Owner
         */
        @SerialName("owner")
        OWNER,

        /**
         * Editor
         */
        @SerialName("editor")
        EDITOR;
    }
}
