/*
 * Holds a mutable pixel buffer with its width and height; numPixels is their product, e.g. 4 × 3
 * gives 12.
 */
package net.draratro.imagingedge.retouch

import java.nio.ByteBuffer

internal data class RawImage(
        var buffer: ByteBuffer,
        var width: Int,
        var height: Int
) {
    val numPixels: Int
        get() = width * height

    /**
     * Exchanges only the buffer references; width and height stay as they were, so copySizeFrom is
     * needed when the sizes differ.
     */
    fun swapBuffer(image: RawImage) {
        val tmp = buffer
        buffer = image.buffer
        image.buffer = tmp
    }

    fun copySizeFrom(image: RawImage) {
        width = image.width
        height = image.height
    }
}
