package net.draratro.imagingedge.retouch

import kotlinx.serialization.Serializable

/**
 * グレースケール化
 *
 * 含まれる項目
 * strength  - 強度
 * highlight - 明
 * lowlight  - 暗
 */
@Serializable
data class EffectGrayLevels(
    val strength: Int = 50,
    val highlight: Int = 50,
    val lowlight: Int = 50
) : Effect("graylevels")
