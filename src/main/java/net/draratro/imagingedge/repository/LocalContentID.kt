/*
 * Wraps a non-blank string key for local content, serializable by both kotlinx.serialization and
 * Java.
 */
package net.draratro.imagingedge.repository

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class LocalContentID(val value: String): java.io.Serializable {

    init {
        // Empty or whitespace-only values throw IllegalArgumentException.
        require(!value.isBlank())
    }

    companion object {
        /**
         * A random UUID string always passes the blank check.
         */
        internal fun create(): LocalContentID {
            return LocalContentID(UUID.randomUUID().toString())
        }
    }
}
