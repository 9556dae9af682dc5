/*
 * Tag named openingDate that stores a LocalDate as an ISO date followed by a fixed midnight UTC
 * time. Reading keeps only the date part.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import net.draratro.imagingedge.TagPrefix

object OpeningDateTag : TagPrefix<LocalDate> {
    override val name = "openingDate"

    override fun deserialize(str: String): LocalDate {
        // The text must contain exactly one T. Whatever follows it is ignored, so any time suffix
        // is accepted.
        val tokens = str.split("T")
        if (tokens.size != 2) {
            logger.error("Bad format ${name} tag : ${str}")
            return defaultValue()
        }
        val str = tokens[0]
        try {
            return LocalDate.parse(str, DateTimeFormatter.ISO_LOCAL_DATE)
        } catch (e: DateTimeParseException) {
            logger.error("Failed to parse ${name} tag", e)
            return defaultValue()
        }
    }

    override fun serialize(value: LocalDate): String {
        return value.format(DateTimeFormatter.ISO_LOCAL_DATE) + "T00:00:00.000Z"
    }

    /**
     * Bad input falls back to the device's current date, so a malformed tag reads as whatever day
     * it is parsed on.
     */
    private fun defaultValue(): LocalDate {
        return LocalDate.now()
    }
}
