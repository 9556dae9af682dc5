/*
 * A serializable effect with one strength setting (default 50), passing its fixed identifier
 * string to Effect.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectSonyJ(val strength: Int = 50) : Effect("sony_effect_j")
