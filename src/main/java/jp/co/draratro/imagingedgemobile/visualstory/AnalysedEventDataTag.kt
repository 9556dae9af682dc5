package jp.co.draratro.imagingedgemobile.visualstory

import jp.co.draratro.imagingedgemobile.visualstory.gallery.Scene
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.repository.LocalContentID

/**
 * The events found by the last analysis of a project: the content IDs of each scene, kept as a
 * local folder tag. Written as a JSON object whose keys are "eventID:sceneID".
 */
internal object AnalysedEventDataTag : TagPrefix<Map<Scene, List<LocalContentID>>> {
    override val name = "analysed_event_data"

    override fun serialize(value: Map<Scene, List<LocalContentID>>): String =
        buildJsonObject {
            value.forEach { (scene, ids) ->
                put("${scene.eventID}:${scene.sceneID}", JsonArray(ids.map { JsonPrimitive(it.value) }))
            }
        }.toString()

    override fun deserialize(text: String): Map<Scene, List<LocalContentID>> =
        Json.parseToJsonElement(text).jsonObject.entries.associate { (key, ids) ->
            val (eventID, sceneID) = key.split(":").map { it.toInt() }
            Scene(eventID, sceneID) to ids.jsonArray.map { LocalContentID(it.jsonPrimitive.content) }
        }
}
