/*
 * Describes one log event by its instant, name and JSON-primitive data entries.
 */
package net.draratro.imagingedge.applog

import java.time.Instant
import kotlinx.serialization.json.JsonPrimitive

interface AppLogEvent {

    val dateTime: Instant
    val name: String
    val data: Map<String, JsonPrimitive>
}
