package jp.co.draratro.imagingedgemobile.image

import android.graphics.Bitmap
import android.graphics.Matrix
import org.opencv.core.Core
import org.opencv.core.Mat

/**
 * Rotate the image based on the specified Orientation.
 *
 * param: orientation Posture information.
 * return: Rotated image. If orientation is [Orientation.NORMAL], the image itself is returned.
 *
 * throw [java.lang.OutOfMemoryError]
 */
public fun Bitmap.rotated(orientation: Orientation): Bitmap {
    val matrix = Matrix()
    when(orientation) {
        // NORMAL returns the receiver itself and does not recycle it.
        Orientation.NORMAL -> return this
        Orientation.FLIP_HORIZONTAL -> matrix.postScale(-1f, 1f)
        Orientation.ROTATE_180 -> matrix.postRotate(180f)
        Orientation.FLIP_VERTICAL -> matrix.postScale(1f, -1f)
        Orientation.TRANSPOSE -> {
            matrix.postRotate(90f)
            // postScale is applied after the rotation, so the image is rotated and then mirrored.
            matrix.postScale(-1f, 1f)
        }
        Orientation.ROTATE_90 -> matrix.postRotate(90f)
        Orientation.TRANSVERSE -> {
            matrix.postRotate(-90f)
            matrix.postScale(-1f, 1f)
        }
        Orientation.ROTATE_270 -> matrix.postRotate(270f)
    }
    val rotatedBitmap = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    // The receiver is recycled, so callers must use only the returned bitmap.
    this.recycle()
    return rotatedBitmap
}

/**
 * Returns the mat data to the state before rotation according to the rotation attribute of the image exif.
 *
 * param: orientation Posture information.
 */
internal fun Mat.inverseRotate(orientation: Orientation) {
    when (orientation) {
        // Flip code -1 flips both axes, which equals a 180 degree turn.
        Orientation.ROTATE_180 -> Core.flip(this, this, -1)
        Orientation.ROTATE_90 -> {
            // Transpose followed by a flip is a quarter turn, and it swaps width and height.
            Core.transpose(this, this)
            Core.flip(this, this, 0)
        }
        Orientation.ROTATE_270 -> {
            Core.transpose(this, this)
            Core.flip(this, this, 1)
        }
        else -> logger.debug("case $orientation: Skipped because there is no follow-up processing")
    }
}
