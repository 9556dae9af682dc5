/*
 * Retouches a bitmap by copying its pixels into a direct buffer, converting them to three bytes
 * per pixel and running the transforms, effect and filters steps in libOrder. It then converts the
 * pixels back and builds a new ARGB_8888 bitmap. Two RawImage buffers are used in turn: a step
 * that writes to imageOut swaps it into imageIn, so imageIn holds the current image. Transforms
 * change dimensions, so they also copy imageOut's size. Filters work in place on imageIn.
 */
package net.draratro.imagingedge.retouch

import android.graphics.Bitmap
import java.nio.ByteBuffer
import kotlin.math.hypot

const val RETOUCH_VERSION = "1.2.0"

/**
 * Applies retouch to [bitmap] with [param].
 *
 * @return A newly [Bitmap]. The [bitmap] is not modified.
 *
 * @param bitmap A source image.
 * @param param A retouch parameter.
 */
public fun retouch(
    bitmap: Bitmap,
    param: RetouchParam
): Bitmap {
    // The resize is meant to produce a size that passes the even and minimum-size checks in
    // unsafeRetouch.
    val inputBitmap = resizeBitmapForMorpho(bitmap)
    try {
        return unsafeRetouch(inputBitmap, param)
    } finally {
        // The finally block runs even when retouching throws. Only a resized copy is recycled,
        // because the caller's bitmap comes back unchanged when no resize was needed.
        if (inputBitmap != bitmap) {
            // Release the resized copy made for the engine
            inputBitmap.recycle()
        }
    }
}

private fun unsafeRetouch(inputBitmap: Bitmap, param: RetouchParam): Bitmap {
    // These checks reject images the resize could not bring to an even size of at least
    // MIN_PIXEL_SIZE on each side.
    require(inputBitmap.width >= MIN_PIXEL_SIZE) { "Bitmap width must be at least $MIN_PIXEL_SIZE pixels" }
    require(inputBitmap.width % 2 == 0) { "Bitmap width must be even pixels" }
    require(inputBitmap.height >= MIN_PIXEL_SIZE) { "Bitmap height must be at least $MIN_PIXEL_SIZE pixels" }
    require(inputBitmap.height % 2 == 0) { "Bitmap height must be even pixels" }

    val byteBufferIn = ByteBuffer.allocateDirect(inputBitmap.byteCount)
    val imageIn = RawImage(byteBufferIn, inputBitmap.width, inputBitmap.height)

    // The output buffer has the same capacity as the input buffer, so the two can swap roles after
    // every step.
    val byteBufferOut = ByteBuffer.allocateDirect(inputBitmap.byteCount)
    val imageOut = RawImage(byteBufferOut, inputBitmap.width, inputBitmap.height)

    inputBitmap.copyPixelsToBuffer(imageIn.buffer)

    // The conversion works in place on the copied pixels, and numPixels gives how many pixels to
    // pack.
    ImageUtils.bgra8888ToBgr888(imageIn.buffer, imageIn.numPixels)

    // Apply retouch
    param.libOrder.distinct()
        .forEach {
            when (it) {
                "transforms" -> applyTransforms(imageIn, imageOut, param.transforms)
                "effect" -> {
                    param.effect?.let {
                        MorphoEffectEngine.applyEffect(
                            imageIn.buffer,
                            imageOut.buffer,
                            imageIn.width,
                            imageIn.height,
                            it
                        )
                        // The effect keeps the image size, so only the buffers are swapped and no
                        // size is copied.
                        imageIn.swapBuffer(imageOut)
                    }
                }
                "filters" ->
                    // sort according to apply order
                    MorphoFilterEngine.applyFilters(
                        imageIn.buffer,
                        imageIn.width,
                        imageIn.height,
                        param
                            .filters
                            .sortedByApplyOrder()
                            .toTypedArray()
                    )
                else -> logger.warn("Unknown retouch lib name : $it")
            }
        }

    val result = Bitmap.createBitmap(imageIn.width, imageIn.height, Bitmap.Config.ARGB_8888)
    ImageUtils.bgr888ToBgra8888(imageIn.buffer, imageIn.numPixels)
    // rewind() resets the position to zero so the copy starts at the first pixel.
    result.copyPixelsFromBuffer(imageIn.buffer.rewind())

    return result
}

private fun applyTransforms(imageIn: RawImage, imageOut: RawImage, transforms: List<Transform>) {
    // Note : Order is Crop, Tilt, Rotate
    transforms[Transforms.Crop]?.let {
        applyCrop(imageIn, imageOut, it)
        // Swap buffer for next filter operation and copy buffer image size
        imageIn.swapBuffer(imageOut)
        // The swap exchanges only buffers. Without this copy, the next step would read the old
        // width and height.
        imageIn.copySizeFrom(imageOut)
    }

    transforms[Transforms.Tilt1]?.let {
        applyTilt1(imageIn, imageOut, it)
        // Swap buffer for next filter operation and copy buffer image size
        imageIn.swapBuffer(imageOut)
        imageIn.copySizeFrom(imageOut)
    }

    transforms[Transforms.Rotate]?.let {
        applyRotate(imageIn, imageOut, it)
        // Swap buffer for next filter operation and copy buffer image size
        imageIn.swapBuffer(imageOut)
        imageIn.copySizeFrom(imageOut)
    }
}

private fun applyCrop(
    input: RawImage,
    output: RawImage,
    crop: TransformCrop
) {
    // getCropSize fills this array with the output width and then the output height.
    val outCropSize = IntArray(2)
    MorphoFilterEngine.getCropSize(
        input.width,
        input.height,
        crop.left,
        crop.top,
        crop.width,
        crop.height,
        outCropSize
    )
    output.width = outCropSize[0]
    output.height = outCropSize[1]

    MorphoFilterEngine.crop(
        input.buffer,
        input.width,
        input.height,
        output.buffer,
        output.width,
        output.height,
        crop.left,
        crop.top,
        crop.width,
        crop.height
    )
}

private fun applyTilt1(input: RawImage, output: RawImage, tilt1: TransformTilt1) {
    // Calc width, height if not set in TransformTilt1
    if (tilt1.outWidth != null && tilt1.outHeight != null) {
        output.width = tilt1.outWidth
        output.height = tilt1.outHeight
    } else {
        // Calc based on input Bitmap size
        val x0 = input.width * tilt1.leftTop.x
        val y0 = input.height * tilt1.leftTop.y
        val x1 = input.width * tilt1.leftBottom.x
        val y1 = input.height * tilt1.leftBottom.y
        val x2 = input.width * tilt1.rightBottom.x
        val y2 = input.height * tilt1.rightBottom.y
        val suggestOutSize =
            Size(
                roundToEven(hypot(x2 - x1, y2 - y1)),
                roundToEven(hypot(x1 - x0, y1 - y0))
            )
        // This lifts a short side below MIN_PIXEL_SIZE and keeps both sides even.
        val resultOutSize = calcOutputSize(suggestOutSize)
        output.width = resultOutSize.width
        output.height = resultOutSize.height
    }

    MorphoFilterEngine.tilt1(
        input.buffer,
        input.width,
        input.height,
        output.buffer,
        output.width,
        output.height,
        tilt1.leftTop.x,
        tilt1.leftTop.y,
        tilt1.rightTop.x,
        tilt1.rightTop.y,
        tilt1.leftBottom.x,
        tilt1.leftBottom.y,
        tilt1.rightBottom.x,
        tilt1.rightBottom.y
    )
}

private fun applyRotate(
    input: RawImage,
    output: RawImage,
    rotate: TransformRotate
) {
    // Calc width, height
    when (rotate.rotate) {
        Orientation.DEGREE_0, Orientation.DEGREE_180 -> {
            output.width = input.width
            output.height = input.height
        }
        // Quarter turns swap the sides, so a 640x480 image becomes 480x640.
        Orientation.DEGREE_90, Orientation.DEGREE_270 -> {
            output.width = input.height
            output.height = input.width
        }
    }

    MorphoFilterEngine.rotate(
        input.buffer,
        input.width,
        input.height,
        output.buffer,
        output.width,
        output.height,
        rotate.rotate.morphoValue
    )
}
