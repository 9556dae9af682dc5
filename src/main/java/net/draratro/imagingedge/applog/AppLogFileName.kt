/*
 * Builds and parses log archive file names of the form deviceID_timestamp.json.gz, with the
 * timestamp in UTC to the millisecond. toString and parse use the same separator, extension and
 * formatter. As a result, a name made by toString parses back to the same device ID and the same
 * instant, truncated to milliseconds.
 */
package net.draratro.imagingedge.applog

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class AppLogFileName(val deviceID: String, val dateTime: Instant) {

    init {
        // Banning the separator in the device ID keeps the split in parse at exactly two fields.
        require(!deviceID.contains(FILE_NAME_SEPARATOR)) {
            """deviceID can not contain '$FILE_NAME_SEPARATOR'"""
        }
    }

    override fun toString(): String {
        val timestamp = DATE_TIME_FORMATTER.format(dateTime)
        return listOf(deviceID, timestamp).joinToString(separator = FILE_NAME_SEPARATOR) +
            ".$FILE_NAME_EXTENSION"
    }

    companion object {

        private const val FILE_NAME_EXTENSION = "json.gz"
        private const val FILE_NAME_SEPARATOR = "_"

        /**
         * With the zone fixed to UTC, the X field prints Z, so every timestamp ends in Z.
         */
        private val DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss.SSSX").withZone(ZoneId.of("UTC"))

        fun parse(fileName: String): AppLogFileName? {
            if (!fileName.endsWith(".$FILE_NAME_EXTENSION")) return null

            val fields =
                fileName.removeSuffix(".$FILE_NAME_EXTENSION").split(FILE_NAME_SEPARATOR)
            // Any name without exactly one underscore before the extension is rejected.
            if (fields.size != 2) return null

            val deviceID = fields[0]
            if (deviceID.isBlank()) return null

            val dateTime =
                try {
                    ZonedDateTime.parse(fields[1], DATE_TIME_FORMATTER).toInstant()
                } catch (e: DateTimeParseException) {
                    return null
                }

            return AppLogFileName(
                deviceID,
                dateTime,
            )
        }
    }
}
