/*
 * Holds an object's name, length, ETag and two timestamps, built from typed values or from raw
 * strings.
 */
package net.draratro.imagingedge

import java.time.Instant
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

data class ObjectMetadata(
    val metaName:String,
    val contentLength:Long,
    val eTag: String,
    val lastModified: Instant,
    val Date: Instant)
{
    /**
     * Parses the length as a Long and both dates as RFC 1123 text like "Tue, 3 Jun 2008 11:05:30
     * GMT"; bad input throws.
     */
    constructor(metaName: String, contentLength: String, eTag: String, lastModified: String, date:String
    ) : this(
        metaName,
        contentLength.toLong(),
        eTag,
        ZonedDateTime.parse(lastModified,DateTimeFormatter.RFC_1123_DATE_TIME).toInstant(),
        ZonedDateTime.parse(date,DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()
    )
}
