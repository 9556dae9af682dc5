package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.net.Uri
import android.provider.OpenableColumns

private const val MAX_FILE_SIZE = 1048576
private const val MAX_PIXEL_SIZE = 1080
private const val OPACITY = 128

/**
 * Load watermark with file size, pixel size, and MIME type check.
 *
 * Return image with opacity=0x80 if MIME type is image/jpeg,
 * otherwise return input uri's image as it is.
 */
internal fun Context.loadWatermark(uri: Uri): Bitmap? {
    // The file size is checked before any pixels are decoded. Null means the provider returned no
    // row.
    val fileSize = getFileSize(uri) ?: return null

    if (fileSize > MAX_FILE_SIZE) {
        throw TooLargeWatermarkException("Too large file size watermark : $fileSize")
    }

    val (w, h) = getBitmapSize(uri) ?: return null

    // The longer side is compared, so a 1920x1080 image is rejected because 1920 > 1080.
    if (w.coerceAtLeast(h) > MAX_PIXEL_SIZE) {
        throw TooLargeWatermarkException("Too large pixel size watermark ${w}x$h")
    }

    val inputStream = contentResolver.openInputStream(uri).apply {
        if (this == null) {
            logger.error("Failed to open watermark input stream : uri = $uri")
            return null
        }
    }

    val bitmap = inputStream?.use { input ->
        BitmapFactory.decodeStream(input).apply {
            if (this == null) {
                logger.error("Failed to decode watermark : uri = $uri")
                return null
            }
        }
    } ?: return null

    // A missing MIME type is only logged. Null never equals "image/jpeg", so the bitmap is
    // returned unchanged.
    val mime = contentResolver.getType(uri).apply {
        if (this == null) {
            logger.error("Failed to get MIME type of watermark")
        } else {
            logger.debug("Mime type of watermark is $this")
        }
    }

    // JPEG carries no alpha, so a fixed opacity is applied. Other formats keep their own alpha.
    return if (mime == "image/jpeg") {
        logger.debug("Add alpha channel with opacity=$OPACITY")
        bitmap.addedAlphaChannel(OPACITY)
    } else {
        bitmap
    }
}

/**
 * Get image file size from uri.
 */
private fun Context.getFileSize(uri: Uri): Long? {
    val cursor = contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
        ?: return null

    return cursor.use {
        if (it.moveToFirst()) {
            it.getLong(0)
        } else {
            null
        }
    }
}

/**
 * Get size (width, height) of image specified by uri.
 * Only the bounds are decoded, so no bitmap is returned by BitmapFactory.decodeStream here.
 */
private fun Context.getBitmapSize(uri: Uri): Pair<Int, Int>? {
    val opts = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }

    val input = contentResolver.openInputStream(uri) ?: return null
    input.use {
        BitmapFactory.decodeStream(it, null, opts)
    }

    return opts.outWidth to opts.outHeight
}

private fun Bitmap.addedAlphaChannel(opacity: Int): Bitmap {
    // A mutable copy is needed because Canvas cannot draw on an immutable bitmap.
    val image = this.copy(Bitmap.Config.ARGB_8888, true).apply {
        setHasAlpha(true)
    }

    val canvas = Canvas(image)
    // DST_IN with colour 0x80000000 scales every pixel's alpha by 128/255, about half.
    canvas.drawColor(opacity and 0xFF shl 24, PorterDuff.Mode.DST_IN)

    return image
}
