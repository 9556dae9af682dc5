/*
 * Serializable settings for the mono effect, defaulting to brightness 100 and contrast 50.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class EffectMono(
    public val brightness: Int = 100,
    public val contrast: Int = 50,
) : Effect("mono")
