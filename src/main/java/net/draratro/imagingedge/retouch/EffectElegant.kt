/*
 * Describes a serializable "elegant" effect whose strength defaults to 50 when omitted.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

@Serializable
data class EffectElegant(
    val strength: Int = 50
) : Effect("elegant")
