/*
 * Serializable settings for a warm effect, with strength defaulting to 50.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class EffectWarm(val strength: Int = 50) : Effect("warm")
