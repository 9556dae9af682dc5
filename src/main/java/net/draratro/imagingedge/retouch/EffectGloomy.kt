package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * グルーミー効果
 *
 *  含まれる項目
 * strength - 強度
 */
@Serializable
data class EffectGloomy(
    val strength: Int = 50
) : Effect("gloomy")
