/*
 * Holds one named metadata field for Realm with its value kept as JSON text, which jsonValue
 * parses on every read.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmObject
import io.realm.annotations.Required

import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

open class ContentMetadataFieldEntity : RealmObject() {

    @Required
    lateinit var name: String

    @Required
    lateinit var value: String

    // value is stored as JSON text
    var jsonValue: JsonElement
        get() = Json.parseToJsonElement(value)
        set(element) {
            // Writing through this setter keeps value valid JSON; otherwise the getter's parse
            // throws.
            this.value = Json.encodeToString(element)
        }
}
