/*
 * Serializable settings for the "lomo" Effect, holding only a strength that defaults to 50.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectLomo(
    val strength: Int = 50,
): Effect("lomo")
