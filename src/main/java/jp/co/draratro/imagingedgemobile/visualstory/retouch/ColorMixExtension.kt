/*
 * Lets code reach FilterColorMix's per-color hue, saturation and luminance Int properties by a
 * ColorMixColor and ColorMixAxis pair instead of by property name. The get operator reads one
 * property, so callers can write mix[RED, HUE]. The modified function returns a FilterColorMix
 * built by copy, with that one property replaced. Both functions use the same nested when layout:
 * eight color branches of three axis branches each, giving 24 distinct targets. Each when is
 * exhaustive with no else, so adding an enum constant stops both functions from compiling until
 * matching branches exist, which keeps the reader and the writer in step.
 */
package jp.co.draratro.imagingedgemobile.visualstory.retouch

import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixAxis.*
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixColor.*
import net.draratro.imagingedge.retouch.FilterColorMix

/**
 * FilterColorMixから値を取得する.
 */
internal operator fun FilterColorMix.get(color: ColorMixColor, axis: ColorMixAxis): Int {
    // Dispatches first on color and then on axis, with each when used as an expression; for
    // example, get(AQUA, SATURATION) falls into the AQUA branch and returns aquaSaturation.
    return when (color) {
        RED -> {
            when (axis) {
                HUE -> redHue
                SATURATION -> redSaturation
                LUMINANCE -> redLuminance
            }
        }
        ORANGE -> {
            when (axis) {
                HUE -> orangeHue
                SATURATION -> orangeSaturation
                LUMINANCE -> orangeLuminance
            }
        }
        YELLOW -> {
            when (axis) {
                HUE -> yellowHue
                SATURATION -> yellowSaturation
                LUMINANCE -> yellowLuminance
            }
        }
        GREEN -> {
            when (axis) {
                HUE -> greenHue
                SATURATION -> greenSaturation
                LUMINANCE -> greenLuminance
            }
        }
        AQUA -> {
            when (axis) {
                HUE -> aquaHue
                SATURATION -> aquaSaturation
                LUMINANCE -> aquaLuminance
            }
        }
        BLUE -> {
            when (axis) {
                HUE -> blueHue
                SATURATION -> blueSaturation
                LUMINANCE -> blueLuminance
            }
        }
        PURPLE -> {
            when (axis) {
                HUE -> purpleHue
                SATURATION -> purpleSaturation
                LUMINANCE -> purpleLuminance
            }
        }
        // MAGENTA is the last constant of ColorMixColor, so a new color needs its own branch here
        // and in modified.
        MAGENTA -> {
            when (axis) {
                HUE -> magentaHue
                SATURATION -> magentaSaturation
                LUMINANCE -> magentaLuminance
            }
        }
    }
}

/**
 * FilterColorMixの値を変更したFilterColorMixのコピーを返却する.
 */
internal fun FilterColorMix.modified(
    color: ColorMixColor,
    axis: ColorMixAxis,
    value: Int
): FilterColorMix {
    // Mirrors the dispatch in get, so the same pair reaches the matching property; for example,
    // modified(BLUE, LUMINANCE, 20) ends at copy(blueLuminance = 20). The value is passed on
    // unchanged, with no range check or clamping in this function.
    return when (color) {
        RED -> {
            when (axis) {
                HUE -> copy(redHue = value)
                SATURATION -> copy(redSaturation = value)
                LUMINANCE -> copy(redLuminance = value)
            }
        }
        ORANGE -> {
            when (axis) {
                HUE -> copy(orangeHue = value)
                SATURATION -> copy(orangeSaturation = value)
                LUMINANCE -> copy(orangeLuminance = value)
            }
        }
        YELLOW -> {
            when (axis) {
                HUE -> copy(yellowHue = value)
                SATURATION -> copy(yellowSaturation = value)
                LUMINANCE -> copy(yellowLuminance = value)
            }
        }
        GREEN -> {
            when (axis) {
                HUE -> copy(greenHue = value)
                SATURATION -> copy(greenSaturation = value)
                LUMINANCE -> copy(greenLuminance = value)
            }
        }
        AQUA -> {
            when (axis) {
                HUE -> copy(aquaHue = value)
                SATURATION -> copy(aquaSaturation = value)
                LUMINANCE -> copy(aquaLuminance = value)
            }
        }
        BLUE -> {
            when (axis) {
                HUE -> copy(blueHue = value)
                SATURATION -> copy(blueSaturation = value)
                LUMINANCE -> copy(blueLuminance = value)
            }
        }
        PURPLE -> {
            when (axis) {
                HUE -> copy(purpleHue = value)
                SATURATION -> copy(purpleSaturation = value)
                LUMINANCE -> copy(purpleLuminance = value)
            }
        }
        MAGENTA -> {
            when (axis) {
                HUE -> copy(magentaHue = value)
                SATURATION -> copy(magentaSaturation = value)
                LUMINANCE -> copy(magentaLuminance = value)
            }
        }
    }
}
