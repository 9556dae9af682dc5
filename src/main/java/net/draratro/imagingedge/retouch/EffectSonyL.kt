/*
 * A serializable effect whose sole strength setting defaults to 50 and which passes a distinct
 * identifier to Effect.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectSonyL(val strength: Int = 50) : Effect("sony_effect_l")
