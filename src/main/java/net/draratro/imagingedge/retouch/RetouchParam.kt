/*
 * Holds the retouch settings (maker info, an optional effect, filters and transforms) and converts
 * them to and from JSON through the shared `JSON` instance, with custom serializers for the
 * effect, filter and transform fields. Any decoding failure is logged and turned into null, so
 * callers of `fromJson` must handle a missing result.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class RetouchParam(
    @SerialName("maker_info")
    val makerInfo: MakerInfo,
    @Serializable(with = EffectSerializer::class)
    val effect: Effect? = null,
    @Serializable(FiltersSerializer::class)
    val filters: List<Filter> = emptyList(),
    @Serializable(with = TransformsSerializer::class)
    val transforms: List<Transform> = emptyList(),
    @SerialName("lib_order")
    val libOrder: List<String> = listOf("transforms", "filters", "effect")
) {
    fun toJson(): String {
        return JSON.encodeToString(this)
    }

    companion object {

        fun fromJson(json: String): RetouchParam? {
            return try {
                // Decoding to a nullable type means a JSON `null` literal also returns null here,
                // without an error being logged.
                JSON.decodeFromString<RetouchParam?>(json)
            } catch (e: Exception) {
                logger.error("failed to decode retouch param.", e)
                null
            }
        }
    }
}
