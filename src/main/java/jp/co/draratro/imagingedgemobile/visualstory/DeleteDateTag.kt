/*
 * Stores an Instant as an ISO-8601 tag value with the trailing Z dropped, and adds the Z back
 * before parsing.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import java.time.Instant
import java.time.format.DateTimeFormatter

import net.draratro.imagingedge.TagPrefix

object DeleteDateTag : TagPrefix<Instant> {
    override val name = "delete_date"
    override fun serialize(value: Instant): String =
        DateTimeFormatter.ISO_INSTANT.format(value).removeSuffix("Z")
    /**
     * For example, 2020-01-02T03:04:05 becomes 2020-01-02T03:04:05Z before it is parsed.
     */
    override fun deserialize(str: String): Instant = Instant.parse("${str}Z")
}
