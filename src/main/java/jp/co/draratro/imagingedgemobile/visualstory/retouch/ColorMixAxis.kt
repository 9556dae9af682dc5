package jp.co.draratro.imagingedgemobile.visualstory.retouch

/**
 * ColorMixの種類.
 */
enum class ColorMixAxis {
    /**
     * Each axis picks one of a color's three FilterColorMix values.
     */
    HUE, // 色相
    SATURATION, // 彩度
    LUMINANCE // 輝度
}
