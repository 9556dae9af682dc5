/*
 * Base for preferences holding an Instant, written as its ISO-8601 text from toString and read
 * back with Instant.parse.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import java.time.Instant
import java.time.format.DateTimeParseException

/**
 * Adapter for [Instant].
 */
abstract class InstantPreferenceDescription(
    override val key: String,
    override val defaultValue: Instant? = null
) : PreferenceDescription<Instant?> {
    override fun encode(prefValue: Instant?) = prefValue.toString()
    /**
     * Text that does not parse yields null instead of an exception, so a corrupted entry reads as
     * absent.
     */
    override fun decode(rawValue: String?): Instant? {
        return try {
            rawValue?.let { Instant.parse(it) }
        } catch (_: DateTimeParseException) {
            null
        }
    }
}
