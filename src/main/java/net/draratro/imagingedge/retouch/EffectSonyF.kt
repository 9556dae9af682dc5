package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * @param [strength] (default 50)
 */
@Serializable
data class EffectSonyF(val strength: Int = 50) : Effect("sony_effect_f")
