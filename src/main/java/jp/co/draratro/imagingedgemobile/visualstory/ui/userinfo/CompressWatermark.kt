/*
 * Encodes the bitmap as PNG into the in-memory stream and returns compress's success flag; PNG is
 * lossless, so quality 100 is ignored.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

internal fun compressWatermark(bitmap: Bitmap, stream: ByteArrayOutputStream): Boolean {
    return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
}
