package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * グロー効果
 *
 * 含まれる項目
 * strength - 強度
 */
@Serializable
data class EffectGlow(
    val strength: Int = 50
) : Effect("glow")
