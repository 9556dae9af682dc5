package net.draratro.imagingedge.applog

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/** [AppLogEventDataBuilder] is a builder for the data of App Log events in DSL. */
class AppLogEventDataBuilder {

    /**
     * A later put with the same key replaces the earlier value.
     */
    private val data: MutableMap<String, JsonPrimitive>

    init {
        data = mutableMapOf()
    }

    /**
     * Add a "null" value entry to the data.
     *
     * @param key a key of the data entry.
     */
    fun putNull(key: String) {
        data[key] = JsonNull
    }

    /**
     * Add a value entry to the data.
     *
     * @param key a key of the data entry.
     * @param value a value of the data entry.
     */
    fun put(key: String, value: Boolean) {
        data[key] = JsonPrimitive(value)
    }

    /**
     * Add a value entry to the data.
     *
     * @param key a key of the data entry.
     * @param value a value of the data entry.
     */
    fun put(key: String, value: Number?) {
        // Any Number subtype, such as Int, Long or Double, is encoded as a JSON number; null as
        // JSON null, as putNull does.
        data[key] = JsonPrimitive(value)
    }

    /**
     * Add a value entry to the data.
     *
     * @param key a key of the data entry.
     * @param value a value of the data entry.
     */
    fun put(key: String, value: String) {
        data[key] = JsonPrimitive(value)
    }

    /**
     * Build the data of the app logging event.
     *
     * @return a copy of the collected data entries.
     */
    fun build(): Map<String, JsonPrimitive> {
        // A copy, so puts made after build() do not change data already handed to an event.
        return data.toMap()
    }
}
