/*
 * Serializable settings for the "impact" Effect, with defaults of strength 50, brightness 50 and
 * noise 20.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectImpact(
    val strength: Int = 50,
    val brightness: Int = 50,
    val noise: Int = 20,
): Effect("impact")
