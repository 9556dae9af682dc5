/*
 * Serializable retouch effect holding an integer strength, default 50, keyed "sony_effect_h".
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectSonyH(val strength: Int=50) : Effect("sony_effect_h")
