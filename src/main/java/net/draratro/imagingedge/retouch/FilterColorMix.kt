/*
 * Stores hue, saturation and luminance adjustments for eight colour bands (red, orange, yellow,
 * green, aqua, blue, purple, magenta) as one serializable filter. Each value maps to a snake_case
 * key, and the class passes "color_mix" to the Filter constructor. Every value defaults to 0, so a
 * decoded object whose input lacks a key gets 0 for that value. The custom toString prints only
 * the adjustments that differ from that default.
 */
package net.draratro.imagingedge.retouch

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because every property has a default, kotlinx.serialization treats each key as optional when
 * decoding, and FilterColorMix() builds an all-zero mix.
 */
@Serializable
data class FilterColorMix(
    @SerialName("red_hue") val redHue: Int = 0,
    @SerialName("red_saturation") val redSaturation: Int = 0,
    @SerialName("red_luminance") val redLuminance: Int = 0,

    @SerialName("orange_hue") val orangeHue: Int = 0,
    @SerialName("orange_saturation") val orangeSaturation: Int = 0,
    @SerialName("orange_luminance") val orangeLuminance: Int = 0,

    @SerialName("yellow_hue") val yellowHue: Int = 0,
    @SerialName("yellow_saturation") val yellowSaturation: Int = 0,
    @SerialName("yellow_luminance") val yellowLuminance: Int = 0,

    @SerialName("green_hue") val greenHue: Int = 0,
    @SerialName("green_saturation") val greenSaturation: Int = 0,
    @SerialName("green_luminance") val greenLuminance: Int = 0,

    @SerialName("aqua_hue") val aquaHue: Int = 0,
    @SerialName("aqua_saturation") val aquaSaturation: Int = 0,
    @SerialName("aqua_luminance") val aquaLuminance: Int = 0,

    @SerialName("blue_hue") val blueHue: Int = 0,
    @SerialName("blue_saturation") val blueSaturation: Int = 0,
    @SerialName("blue_luminance") val blueLuminance: Int = 0,

    @SerialName("purple_hue") val purpleHue: Int = 0,
    @SerialName("purple_saturation") val purpleSaturation: Int = 0,
    @SerialName(value = "purple_luminance") val purpleLuminance: Int = 0,

    @SerialName("magenta_hue") val magentaHue: Int = 0,
    @SerialName("magenta_saturation") val magentaSaturation: Int = 0,
    @SerialName("magenta_luminance") val magentaLuminance: Int = 0
) : Filter("color_mix") {

    // Lists only the non-zero adjustments.
    override fun toString(): String {
        // Entries are kept as "name = value" strings so they can be joined at the end without a
        // trailing separator.
        val list = mutableListOf<String>()
        // The checks follow constructor order, band by band, with hue, saturation and luminance in
        // turn, so the output order is fixed. Negative values are non-zero and are listed too.
        if (redHue != 0) list.add("redHue = $redHue")
        if (redSaturation != 0) list.add("redSaturation = $redSaturation")
        if (redLuminance != 0) list.add("redLuminance = $redLuminance")
        if (orangeHue != 0) list.add("orangeHue = $orangeHue")
        if (orangeSaturation != 0) list.add("orangeSaturation = $orangeSaturation")
        if (orangeLuminance != 0) list.add("orangeLuminance = $orangeLuminance")
        if (yellowHue != 0) list.add("yellowHue = $yellowHue")
        if (yellowSaturation != 0) list.add("yellowSaturation = $yellowSaturation")
        if (yellowLuminance != 0) list.add("yellowLuminance = $yellowLuminance")
        if (greenHue != 0) list.add("greenHue = $greenHue")
        if (greenSaturation != 0) list.add("greenSaturation = $greenSaturation")
        if (greenLuminance != 0) list.add("greenLuminance = $greenLuminance")
        if (aquaHue != 0) list.add("aquaHue = $aquaHue")
        if (aquaSaturation != 0) list.add("aquaSaturation = $aquaSaturation")
        if (aquaLuminance != 0) list.add("aquaLuminance = $aquaLuminance")
        if (blueHue != 0) list.add("blueHue = $blueHue")
        if (blueSaturation != 0) list.add("blueSaturation = $blueSaturation")
        if (blueLuminance != 0) list.add("blueLuminance = $blueLuminance")
        if (purpleHue != 0) list.add("purpleHue = $purpleHue")
        if (purpleSaturation != 0) list.add("purpleSaturation = $purpleSaturation")
        if (purpleLuminance != 0) list.add("purpleLuminance = $purpleLuminance")
        if (magentaHue != 0) list.add("magentaHue = $magentaHue")
        if (magentaSaturation != 0) list.add("magentaSaturation = $magentaSaturation")
        if (magentaLuminance != 0) list.add("magentaLuminance = $magentaLuminance")
        // With redHue = 5 and blueSaturation = -3, this returns "FilterColorMix(redHue = 5,
        // blueSaturation = -3)". With all values at zero it returns "FilterColorMix()".
        return "FilterColorMix(" + list.joinToString(", ") + ")"
    }
}
