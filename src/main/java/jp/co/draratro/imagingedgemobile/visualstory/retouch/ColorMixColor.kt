/*
 * Names the eight color bands whose hue, saturation and luminance settings the ColorMix extensions
 * read and write.
 */
package jp.co.draratro.imagingedgemobile.visualstory.retouch

/**
 * ColorMixの色種類.
 */
enum class ColorMixColor {
    RED,
    ORANGE,
    YELLOW,
    GREEN,
    AQUA,
    BLUE,
    PURPLE,
    MAGENTA,
}
