/*
 * Serializable nostalgy effect settings; mode has no default, so every instance must supply it.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
public data class EffectNostalgy(
    public val mode: Int,
    public val vignette: Int = 95,
    public val contrast: Int = 0,
    public val strength: Int = 50,
) : Effect("nostalgy")
