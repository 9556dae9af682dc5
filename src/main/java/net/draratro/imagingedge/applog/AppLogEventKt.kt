/*
 * Turns a log event into a one-line JSON string. The string holds the given OS and client
 * versions, the event name and a UTC timestamp, and adds the data entries only when there are any.
 */
@file:JvmName("AppLogEventKt")

package net.draratro.imagingedge.applog

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject
import kotlinx.serialization.json.put

/**
 * The trailing 'Z' is a literal and the zone is fixed to UTC, so an instant 1.5 s after midnight
 * UTC formats with the time part T00:00:01.500Z.
 */
private val dateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneId.of("UTC"))

fun AppLogEvent.serialize(osVersion: String, clientVersion: String): String {
    val obj =
        buildJsonObject {
            put("OSVersion", osVersion)
            put("ClientVersion", clientVersion)
            put("EventName", name)
            put("DateTime", dateTimeFormatter.format(dateTime))
            // An event with no entries gets no Data key at all, rather than an empty object.
            if (data.isNotEmpty()) {
                putJsonObject("Data") { data.forEach { put(it.key, it.value) } }
            }
        }
    return Json.encodeToString(obj)
}
