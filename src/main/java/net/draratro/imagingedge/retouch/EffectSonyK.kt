/*
 * Same shape as EffectSonyJ: one serializable strength setting defaulting to 50, with its own
 * identifier.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectSonyK(val strength: Int = 50) : Effect("sony_effect_k")
