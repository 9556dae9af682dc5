// Stand-in for the native image engine that RetouchEngine drives (ImageUtils, MorphoEffectEngine,
// MorphoFilterEngine: JNI wrappers of a third-party library that can't be had here). Pixel formats
// are converted and crop, tilt and rotate compute their sizes and copy pixels for real; filters
// leave the pixels as they are and an effect copies them unchanged.
package net.draratro.imagingedge.retouch

import java.nio.ByteBuffer
import kotlin.math.min

private const val BGR = 3
private const val BGRA = 4

object ImageUtils {
    /** Packs 4-byte pixels into 3-byte ones in place, dropping the alpha byte. */
    fun bgra8888ToBgr888(buffer: ByteBuffer, numPixels: Int) {
        for (i in 0 until numPixels) {
            for (c in 0 until BGR) buffer.put(i * BGR + c, buffer.get(i * BGRA + c))
        }
    }

    /** Spreads 3-byte pixels back to 4-byte ones in place, opaque. */
    fun bgr888ToBgra8888(buffer: ByteBuffer, numPixels: Int) {
        for (i in numPixels - 1 downTo 0) {
            buffer.put(i * BGRA + BGR, 0xFF.toByte())
            for (c in BGR - 1 downTo 0) buffer.put(i * BGRA + c, buffer.get(i * BGR + c))
        }
    }
}

object MorphoEffectEngine {
    fun applyEffect(input: ByteBuffer, output: ByteBuffer, width: Int, height: Int, effect: Effect) =
        remap(input, output, width, height) { x, y -> y * width + x }
}

object MorphoFilterEngine {
    @Suppress("UNUSED_PARAMETER")
    fun applyFilters(buffer: ByteBuffer, width: Int, height: Int, filters: Array<Filter>) = Unit

    /** Crop fractions of the input in pixels, even and inside the image. */
    fun getCropSize(width: Int, height: Int, left: Float, top: Float, cropWidth: Float, cropHeight: Float, out: IntArray) {
        out[0] = min((width * cropWidth).toInt(), width - (width * left).toInt()) and 1.inv()
        out[1] = min((height * cropHeight).toInt(), height - (height * top).toInt()) and 1.inv()
    }

    @Suppress("UNUSED_PARAMETER")
    fun crop(
        input: ByteBuffer, width: Int, height: Int, output: ByteBuffer, outWidth: Int, outHeight: Int,
        left: Float, top: Float, cropWidth: Float, cropHeight: Float
    ) {
        val x0 = (width * left).toInt()
        val y0 = (height * top).toInt()
        remap(input, output, outWidth, outHeight) { x, y -> (y0 + y) * width + x0 + x }
    }

    /** Samples the quadrilateral given by its corners (fractions of the input) onto the output. */
    fun tilt1(
        input: ByteBuffer, width: Int, height: Int, output: ByteBuffer, outWidth: Int, outHeight: Int,
        ltX: Float, ltY: Float, rtX: Float, rtY: Float, lbX: Float, lbY: Float, rbX: Float, rbY: Float
    ) = remap(input, output, outWidth, outHeight) { x, y ->
        val u = (x + 0.5f) / outWidth
        val v = (y + 0.5f) / outHeight
        val sx = lerp(lerp(ltX, rtX, u), lerp(lbX, rbX, u), v) * width
        val sy = lerp(lerp(ltY, rtY, u), lerp(lbY, rbY, u), v) * height
        sy.toInt().coerceIn(0, height - 1) * width + sx.toInt().coerceIn(0, width - 1)
    }

    /** Turns clockwise by [morphoValue] quarter turns (0 to 3). */
    fun rotate(input: ByteBuffer, width: Int, height: Int, output: ByteBuffer, outWidth: Int, outHeight: Int, morphoValue: Int) =
        remap(input, output, outWidth, outHeight) { x, y ->
            when (morphoValue) {
                1 -> (height - 1 - x) * width + y
                2 -> (height - 1 - y) * width + width - 1 - x
                3 -> x * width + width - 1 - y
                else -> y * width + x
            }
        }
}

private fun lerp(a: Float, b: Float, t: Float) = a + (b - a) * t

/** Fills each output pixel (x, y) with the input pixel at the index [source] gives. */
private inline fun remap(input: ByteBuffer, output: ByteBuffer, outWidth: Int, outHeight: Int, source: (Int, Int) -> Int) {
    for (y in 0 until outHeight) for (x in 0 until outWidth) {
        val from = source(x, y) * BGR
        val to = (y * outWidth + x) * BGR
        for (c in 0 until BGR) output.put(to + c, input.get(from + c))
    }
}
