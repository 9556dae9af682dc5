/*
 * Serializable retouch effect holding an integer strength, default 50, keyed "sony_effect_i".
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectSonyI(val strength: Int=50) : Effect("sony_effect_i")
