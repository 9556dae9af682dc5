/*
 * Extends ButtonSlider so its track is drawn as a colour gradient for one colour and one HSL-style
 * axis. The constructor clears the background tint once. After that, each setColor call swaps the
 * whole progress drawable for one of 24 gradient resources, one for every pairing of the eight
 * ColorMixColor values with the three ColorMixAxis values. Everything else comes from
 * ButtonSlider: the buttons, the value range, the label and the listener.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.content.Context
import android.util.AttributeSet
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixAxis
import jp.co.draratro.imagingedgemobile.visualstory.retouch.ColorMixColor

class ColorMixSlider : ButtonSlider {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Clearing the tint lets the gradient drawable set later show its own colours instead of
        // the theme's tint.
        binding.slider.progressBackgroundTintList = null
    }

    /**
     * This can be called again at any time; each call replaces the drawable set by the one before.
     */
    fun setColor(color: ColorMixColor, axis: ColorMixAxis) {
        // The nested when is used as an expression and has no else branch. A new colour or axis
        // value therefore needs a matching branch and gradient resource here before this compiles.
        binding.slider.progressDrawable = context.getDrawable(
            when (color) {
                // The outer branch picks the colour and the inner branch picks the axis, so RED
                // with SATURATION loads hsl_red_saturation_gradient.
                ColorMixColor.RED -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_red_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_red_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_red_luminance_gradient
                    }
                }
                ColorMixColor.ORANGE -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_orange_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_orange_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_orange_luminance_gradient
                    }
                }
                ColorMixColor.YELLOW -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_yellow_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_yellow_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_yellow_luminance_gradient
                    }
                }
                ColorMixColor.GREEN -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_green_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_green_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_green_luminance_gradient
                    }
                }
                ColorMixColor.AQUA -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_aqua_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_aqua_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_aqua_luminance_gradient
                    }
                }
                ColorMixColor.BLUE -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_blue_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_blue_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_blue_luminance_gradient
                    }
                }
                ColorMixColor.PURPLE -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_purple_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_purple_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_purple_luminance_gradient
                    }
                }
                // MAGENTA is the last colour branch and follows the same colour-then-axis naming
                // pattern as the others.
                ColorMixColor.MAGENTA -> {
                    when (axis) {
                        ColorMixAxis.HUE -> R.drawable.hsl_magenta_hue_gradient
                        ColorMixAxis.SATURATION -> R.drawable.hsl_magenta_saturation_gradient
                        ColorMixAxis.LUMINANCE -> R.drawable.hsl_magenta_luminance_gradient
                    }
                }
            }
        )
    }
}
