package net.draratro.imagingedge.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

/**
 * A frame of the video near its start, or null when the video can't be read.
 */
fun Context.getVideoThumbnail(uri: Uri): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(this, uri)
        retriever.frameAtTime
    } catch (e: RuntimeException) {
        getLogger().error("Failed to get a frame of $uri", e)
        null
    } finally {
        retriever.release()
    }
}

@JvmName("getVideoThumbnailOf")
fun getVideoThumbnail(context: Context, uri: Uri): Bitmap? = context.getVideoThumbnail(uri)
