/*
 * Turns a filter state into JSON text and back for storage; subclasses supply only the key.
 */
package jp.co.draratro.imagingedgemobile.visualstory.preference

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

abstract class FilterStateDescription : PreferenceDescription<FilterState> {
    override fun encode(prefValue: FilterState): String =
        Json.encodeToString(prefValue)

    /**
     * A null raw value, or JSON decoding to null, yields defaultValue; malformed text throws.
     */
    override fun decode(rawValue: String?): FilterState =
        rawValue?.let { Json.decodeFromString<FilterState?>(it) } ?: defaultValue

    override val defaultValue: FilterState = FilterState()
}
