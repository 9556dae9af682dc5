package jp.co.draratro.imagingedgemobile.image

import android.graphics.Bitmap
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfInt
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc

/**
 * Resize an image so that the size of the long side and the size of the short side are less than or equal to the specified size.
 *
 * param: bitmap Image to be resized.
 * param: targetSize Specify the maximum value of the long side and short side.
 * return: Resized image. Returns null if the resized width or height is 0.
 *
 * throw [java.lang.OutOfMemoryError]
 * throw [kotlinx.coroutines.CancellationException] Asynchronous function call was canceled.
 */
internal suspend fun resizeImage(bitmap: Bitmap, targetSize: TargetSize): Bitmap? {
    // The Default dispatcher is used because this work is CPU-bound.
    return withContext(Dispatchers.Default) {
        val originalSize = Size(bitmap.width, bitmap.height)
        val resizedSize = calcOutputSize(originalSize, targetSize)
        // A zero side comes from an extreme aspect ratio. For example, 10000x1 with a 2x2 target
        // gives a ratio of 0.0002, and 1 * 0.0002 truncates to 0.
        if (resizedSize.width == 0 || resizedSize.height == 0) {
            null
        } else {
            val original = Mat(bitmap.width, bitmap.height, CvType.CV_32FC1)
            Utils.bitmapToMat(bitmap, original)
            val resized = resize(original, resizedSize)
            // The output bitmap must match the resized Mat's size, and matToBitmap accepts
            // ARGB_8888.
            val bitmapForReturn = Bitmap.createBitmap(resizedSize.width, resizedSize.height, Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(resized, bitmapForReturn)
            resized.release()
            original.release()
            bitmapForReturn
        }
    }
}

/**
 * Resize an image so that the size of the long side and the size of the short side are less than or equal to the specified size.
 *
 * param: inputFile Image file to be resized.
 * param: outputFile File to save the resized image. If it is the same as inputFile, it will be overwritten and saved.
 * param: targetSize Specify the maximum value of the long side and short side.
 * param: quality Image compression rate. Specify as a percentage.
 *
 * throw [java.lang.OutOfMemoryError]
 * throw [java.io.IOException]
 * throw [kotlinx.coroutines.CancellationException] Asynchronous function call was canceled.
 */
internal suspend fun resizeImage(inputFile: File, outputFile: File, targetSize: TargetSize, quality: Int) {
    withContext(Dispatchers.IO) {
        // An out-of-range quality throws IllegalArgumentException before the file is read.
        require((0..100).contains(quality)) {
            "quality must be in the range 0-100."
        }
        val orientation = readOrientation(inputFile)
        // imread applies the EXIF orientation by default. An unreadable file yields a 0x0 Mat,
        // which fits any target, so the input is copied unchanged.
        val original = Imgcodecs.imread(inputFile.absolutePath)
        // This can swap width and height, so the size must be read afterwards.
        original.inverseRotate(orientation)
        val originalSize = Size(original.width(), original.height())
        val resizedSize = calcOutputSize(originalSize, targetSize)
        // An odd side that fits the target is still rounded up to even. That makes the sizes
        // differ, so the image goes through resize.
        if (originalSize == resizedSize) {
            // If the size does not change, execute a simple file copy instead of image processing
            // (copying a file onto itself would delete it first, so that case is left as it is)
            if (inputFile.absoluteFile != outputFile.absoluteFile) {
                inputFile.copyTo(outputFile, overwrite = true)
            }
        } else {
            val resized = resize(original, resizedSize)
            encode(resized, outputFile, quality)
            resized.release()
        }
        original.release()
    }
}

/**
 * Resize an image so that the size of the long side and the size of the short side are less than or equal to the specified size.
 * The image is also rotated based on the EXIF Orientation tag information, and the EXIF Orientation tag is set to [Orientation.NORMAL].
 *
 * param: inputFile Image file to be resized.
 * param: outputFile File to save the resized image. If it is the same as inputFile, it will be overwritten and saved.
 * param: targetSize Specify the maximum value of the long side and short side.
 * param: quality Image compression rate. Specify as a percentage.
 *
 * throw [java.lang.OutOfMemoryError]
 * throw [java.io.IOException]
 * throw [kotlinx.coroutines.CancellationException] Asynchronous function call was canceled.
 */
internal suspend fun resizeAndRotateImage(inputFile: File, outputFile: File, targetSize: TargetSize, quality: Int) {
    withContext(Dispatchers.IO) {
        require((0..100).contains(quality)) {
            "quality must be in the range 0-100."
        }
        // Without inverseRotate, the Mat keeps the orientation imread gave it. The image is
        // re-encoded even when its size is unchanged.
        val original = Imgcodecs.imread(inputFile.absolutePath)
        val originalSize = Size(original.width(), original.height())
        val resizedSize = calcOutputSize(originalSize, targetSize)
        if (originalSize == resizedSize) {
            encode(original, outputFile, quality)
        } else {
            val resized = resize(original, resizedSize)
            encode(resized, outputFile, quality)
            resized.release()
        }
        original.release()
    }
}

/**
 * Calculate the image size after resizing from the size of the original image and the specified value.
 *
 * param: originalSize The size of the image to be resized.
 * param: targetSize Specify the maximum value of the long side and short side.
 * return: Size after resizing.
 */
internal fun calcOutputSize(originalSize: Size, targetSize: TargetSize) : Size {
    // Example: 4000x3000 with a 2000x2000 target gives a ratio of min(0.5, 0.667) = 0.5, so the
    // result is 2000x1500. Because both targets are even, rounding an odd truncated value up never
    // exceeds the target.
    return if (originalSize.long <= targetSize.long && originalSize.short <= targetSize.short) {
        // The original size already fits within the specified long and short sides
        Size(originalSize.width.roundToEven(), originalSize.height.roundToEven())
    } else {
        // Calculate resize ratio
        val resizeRatio = minOf(targetSize.long.toFloat() / originalSize.long, targetSize.short.toFloat() / originalSize.short)
        Size(
            (originalSize.width * resizeRatio).roundToEven(),
            (originalSize.height * resizeRatio).roundToEven()
        )
    }
}

/**
 * Read the Orientation tag from an image file. If not found, it defaults to [Orientation.NORMAL].
 * (1 is the default value because the default value of the Orientation attribute is 1.)
 *
 * param: file Image file.
 * return: [Orientation] read from the file.
 */
private suspend fun readOrientation(file: File): Orientation {
    // ExifInterface throws IOException if the file cannot be read. Unknown tag values fall back to
    // NORMAL.
    val value = withContext(Dispatchers.IO) {
        ExifInterface(file).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
    }
    return Orientation.valueOf(value) ?: Orientation.NORMAL
}

/**
 * Resize an image.
 *
 * param: inMat Image to be resized.
 * param: outputSize The size after resizing.
 * return: Resized image.
 *
 * throw [java.lang.OutOfMemoryError]
 */
private fun resize(inMat: Mat, outputSize: Size) : Mat {
    // Create a Mat object of the pre-specified size
    val outMat = Mat.ones(outputSize.height, outputSize.width, inMat.type())
    // resize
    Imgproc.resize(inMat, outMat, outMat.size(), 0.0, 0.0, Imgproc.INTER_AREA)
    return outMat
}

/**
 * Encode the image.
 *
 * param: mat Image to be encoded.
 * param: file Encoding Destination Files.
 * param: quality Compression rate.
 */
private fun encode(mat: Mat, file: File, quality: Int) {
    // imwrite picks the format from the file extension, and this option affects JPEG output only.
    val encodeOption = listOf(Imgcodecs.IMWRITE_JPEG_QUALITY, quality)
    val encodeOptionMat = MatOfInt()
    encodeOptionMat.fromList(encodeOption)
    if (!Imgcodecs.imwrite(file.absolutePath, mat, encodeOptionMat)) {
        throw IOException("Failed to write image: ${file.absolutePath}")
    }
}

/**
 * Make it an even number. If it is an odd number, add 1.
 *
 * return: An even number after rounding.
 */
private fun Int.roundToEven(): Int {
    // An odd value is always increased, never decreased. For example, 1333 becomes 1334.
    return if (this % 2 != 0) this + 1 else this
}

/**
 * Make it an even number. If it is an odd number, add 1.
 *
 * return: An even number after rounding.
 */
private fun Float.roundToEven(): Int {
    // toInt truncates first, so 1333.9 becomes 1333 and then 1334.
    return this.toInt().roundToEven()
}
