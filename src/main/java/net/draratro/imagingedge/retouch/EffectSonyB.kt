/*
 * Serializable effect setting with one strength value, 50 when omitted, passing its own fixed
 * identifier to Effect.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class EffectSonyB(val strength: Int = 50) : Effect("sony_effect_b")
