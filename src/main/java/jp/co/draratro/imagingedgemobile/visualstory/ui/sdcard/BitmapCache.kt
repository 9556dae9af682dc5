package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Thumbnails of the storage screen, kept in memory up to an eighth of the heap and dropped
 * least recently used first.
 */
class BitmapCache private constructor() {

    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
    }

    fun getBitmap(key: String): Bitmap? = cache.get(key)

    fun putBitmap(key: String, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    companion object {
        private val shared by lazy { BitmapCache() }

        fun getInstance(): BitmapCache = shared
    }
}
