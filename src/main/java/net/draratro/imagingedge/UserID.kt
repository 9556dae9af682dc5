package net.draratro.imagingedge

import kotlinx.serialization.Serializable

/**
 * A unique user ID. Must not be blank.
 *
 * @param value The value of the ID.
 */
@Serializable(with = UserIDSerializer::class)
data class UserID(
    val value: String,
) {
    /**
     * Whitespace-only values also throw IllegalArgumentException, and this applies during
     * deserialization too.
     */
    init {
        require(value.isNotBlank())
    }
}
