/*
 * Serializable settings for the "highcontrast" Effect, with defaults of strength 50 and mode 0.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectHighContrast(
    val strength: Int = 50,
    val mode: Int = 0,
): Effect("highcontrast")
