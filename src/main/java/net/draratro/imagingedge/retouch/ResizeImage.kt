/*
 * Upscales an image whose shorter side is below MIN_PIXEL_SIZE so that side reaches that size, and
 * rounds odd sides up to even. The bitmap is scaled only when the computed size differs from its
 * own; otherwise the same object is returned.
 */
package net.draratro.imagingedge.retouch

import android.graphics.Bitmap
import kotlin.math.min

/**
 * Min pixel size (pixel)
 */
const val MIN_PIXEL_SIZE = 64

fun resizeBitmapForMorpho(bitmap: Bitmap): Bitmap {
    // Suggest the size of the image needed for MorphoEngine
    val outSize = calcOutputSize(Size(bitmap.width, bitmap.height))
    return if (outSize == Size(bitmap.width, bitmap.height)) {
        // No resize is needed
        bitmap
    } else {
        Bitmap.createScaledBitmap(bitmap, outSize.width, outSize.height, true)
    }
}

fun calcOutputSize(orig: Size): Size {
    val tmpWidth = orig.width
    val tmpHeight = orig.height
    val shortLen = min(tmpWidth, tmpHeight)
    if (shortLen < MIN_PIXEL_SIZE) {
        // For a 40x100 image the scale is 1.6, giving 64x160, so the short side lands on
        // MIN_PIXEL_SIZE and the aspect ratio is kept.
        val fScale = MIN_PIXEL_SIZE / shortLen.toFloat()
        return Size((roundToEven(tmpWidth * fScale)), (roundToEven(tmpHeight * fScale)))
    }

    return Size(roundToEven(tmpWidth), (roundToEven(tmpHeight)))
}

fun roundToEven(value: Int): Int = if (value % 2 != 0) {
    value + 1
} else {
    value
}

/**
 * Truncates before rounding, so 63.7 becomes 63 and then 64.
 */
fun roundToEven(value: Float): Int = roundToEven(value.toInt())
