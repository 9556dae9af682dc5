/*
 * Holds one strength setting, default 50, and passes the name "happy" to Effect.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectHappy(
    val strength: Int = 50,
) : Effect("happy")
