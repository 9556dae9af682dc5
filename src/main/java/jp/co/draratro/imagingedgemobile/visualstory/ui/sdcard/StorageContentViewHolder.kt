/*
 * Binds one image or video from storage into a grid cell. The cached thumbnail and the imported
 * and selected styling are applied at once. A coroutine on the IO dispatcher then sets the
 * duration label, sizes the thumbnail view as a square, and loads a thumbnail through
 * getThumbnail. That thumbnail is posted back on the main thread. All holders share one file-level
 * bitmap cache keyed by the content path string, and loadJob lets each new bind cancel the
 * previous load.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.CancellationSignal
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import jp.co.draratro.imagingedgemobile.image.TargetSize
import jp.co.draratro.imagingedgemobile.image.resizeImage
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.isJPG
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.databinding.ItemImportFromStorageContentBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.video.getVideoThumbnail

class StorageContentViewHolder(
    private val binding: ItemImportFromStorageContentBinding,
    private val parent: ViewGroup
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): StorageContentViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = ItemImportFromStorageContentBinding.inflate(layoutInflater, parent, false)
            return StorageContentViewHolder(view, parent)
        }
    }

    /**
     * Holds the most recent thumbnail load for this holder, so a recycled holder's earlier load is
     * cancelled when it is bound to other content.
     */
    private var loadJob: Job? = null

    fun bind(content: StorageContent, context: Context, selected: Boolean) {
        val contentPathStr = content.path.toString()

        // 最初にキャッシュを画像（Bitmap）をバインドする
        binding.thumbnail.setImageBitmap(bitmapCache.getBitmap(contentPathStr))
        // 仕様：すでに取り込まれているコンテンツであればアルファ値を0.5にして暗くする
        binding.thumbnail.alpha = if (content.isAlreadyImported) 0.5f else 1.0f
        // 仕様：選択中のコンテンツにはチェックマークと暗い背景色をつける
        binding.selectedMark.visibility = if (selected) VISIBLE else INVISIBLE
        binding.thumbnail.background = if (selected) {
            ContextCompat.getDrawable(context, R.color.background_selected_content)
        } else {
            ContextCompat.getDrawable(context, R.color.background_primary)
        }

        // The cancel has to happen before loadJob is replaced, or the previous job would no longer
        // be reachable.
        loadJob?.cancel()
        loadJob = CoroutineScope(Dispatchers.IO).launch {
            // 動画のときのみ時間表示する
            val file = File(content.name)
            // The media type is decided from content.name; a name that is neither MP4 nor JPG
            // throws AssertionError inside the IO coroutine.
            if (file.isMP4()) {
                withContext(Dispatchers.Main) {
                    binding.labelDurationSeconds.text = content.duration
                    binding.labelDurationSeconds.visibility = VISIBLE
                }
            } else if (file.isJPG()) {
                withContext(Dispatchers.Main) {
                    binding.labelDurationSeconds.visibility = INVISIBLE
                }
            } else {
                throw AssertionError("unsupport file.")
            }

            // サムネイル表示
            val thumbSize = parent.measuredWidth / SPAN_COUNT
            withContext(Dispatchers.Main) {
                binding.thumbnail.let {
                    it.layoutParams.height = thumbSize
                    it.layoutParams.width = thumbSize
                    it.requestLayout()
                }
            }
            val bitmap = getThumbnail(context, content, contentPathStr, thumbSize)
            // A null result leaves whatever bitmap bind already set from the cache.
            if (bitmap == null) return@launch
            withContext(Dispatchers.Main) {
                binding.thumbnail.setImageBitmap(bitmap)
            }
        }
    }

    // CoroutineScope(Dispatchers.IO).launchからの呼び出しなのでmain threadに影響なし。
    private suspend fun getThumbnail(context: Context, item: StorageContent, key: String, thumbSize: Int): Bitmap? {
        // Each branch checks the cache first and stores only non-null results, so a failed load is
        // retried on the next bind.
        val file = File(item.name)
        return if (file.isMP4()) {
            bitmapCache.getBitmap(key)?.let {
                return it
            }

            // A video frame is read from item.path and then scaled to a thumbSize square before it
            // is cached.
            val videoBitmap = getVideoThumbnail(context, item.path) ?: return null
            val size = TargetSize(thumbSize, thumbSize)
            val resized = resizeImage(videoBitmap, size) ?: return null
            bitmapCache.putBitmap(key, resized)
            resized
        } else if (file.isJPG()) {
            bitmapCache.getBitmap(key)?.let {
                return it
            }

            // For images, the document provider is asked for a thumbnail around thumbSize square,
            // and that bitmap is cached as returned, without resizing.
            DocumentsContract.getDocumentThumbnail(
                context.contentResolver,
                item.path,
                Point(thumbSize, thumbSize),
                CancellationSignal()
            )?.also { imageThumbnail ->
                bitmapCache.putBitmap(key, imageThumbnail)
            }
        } else {
            throw AssertionError("unsupported file.")
        }
    }
}

/**
 * Number of grid columns; it is used only to derive the thumbnail side.
 */
private const val SPAN_COUNT = 4

/**
 * A single cache instance is shared by every holder, so thumbnails survive recycling and
 * rebinding.
 */
private val bitmapCache = BitmapCache.getInstance()
