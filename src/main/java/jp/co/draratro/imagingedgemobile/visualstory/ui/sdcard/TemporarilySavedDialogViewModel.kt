/*
 * projectID and items must be set before start, because the lateinit fields throw when read unset.
 * start runs copy once in viewModelScope. copy checks the user ID, the free space, the total count
 * and the movie limit, then copies each item on the IO dispatcher, posting position and counting
 * the copies. The outcome lands in copyResult. copyingCancel is read before each file, and a
 * cancel removes this run's whole copy directory.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isGeneratedVideo
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.storage.getFreeBytes
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.FolderID

/**
 * Copies the contents picked on the storage screen into the folder that ImportFromStorageService
 * imports from (cache/<user>/import/<copy time>/<project>/<item>/<file>), after checking the free
 * space and the project's limits.
 */
class TemporarilySavedDialogViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * NONE stays until the copy ends; ABORTED covers failed checks, cancellation and any thrown
     * error alike.
     */
    enum class CopyResult { NONE, COMPLETED, ABORTED }

    lateinit var projectID: FolderID
    lateinit var items: List<StorageItem.Content>
    lateinit var filter: String

    val copyResult = MutableLiveData(CopyResult.NONE)
    /** The zero-based index of the item being copied. */
    val position = MutableLiveData<Int>()
    /** True when the movies would pass the project's movie limit; they are then left out. */
    val isNumVideoContentsLimitOver = MutableLiveData(false)
    /**
     * These two flags are set just before copy returns ABORTED, so a reader can tell which check
     * failed once copyResult changes.
     */
    var isStorageShort = false
    var isNumContentsLimitOver = false
    /**
     * Written from outside and read inside the IO loop; it is checked only between files, so a
     * file already being copied is finished first.
     */
    @Volatile
    var copyingCancel = false
    /**
     * Counted only for files actually written; skipped movies count toward neither total.
     */
    var numCopiedImages = 0
    var numCopiedMovies = 0

    private var isStarted = false

    fun start() {
        // Later calls return at once, so the same selection is never copied twice.
        if (isStarted) return
        isStarted = true
        viewModelScope.launch {
            // Any exception from copy, such as an IOException partway through the loop, becomes
            // ABORTED, and files already copied are not removed.
            copyResult.value = try {
                copy()
            } catch (e: Exception) {
                logger.error("Failed to copy the contents from storage.", e)
                CopyResult.ABORTED
            }
        }
    }

    private suspend fun copy(): CopyResult {
        val context = getApplication<Application>()
        // Without a user ID there is no target folder, so the copy aborts before any other check.
        val userID = userInfoStorage.userID?.value ?: return CopyResult.ABORTED
        val contents = ieRepository.getContentList(projectID) ?: emptyList()

        // Example: 1,200,000,000 free bytes minus 800,000,000 to copy leaves 400,000,000, below
        // MIN_FREE_BYTES, so it aborts.
        if (context.getFreeBytes() - items.sumOf { it.storageContent.fileSize } < MIN_FREE_BYTES) {
            isStorageShort = true
            return CopyResult.ABORTED
        }
        // Example: 14,990 existing plus 20 picked is 15,010, over 15,000, so it aborts; exactly
        // 15,000 passes.
        if (contents.size + items.size > MAX_CONTENTS) {
            isNumContentsLimitOver = true
            return CopyResult.ABORTED
        }
        // Generated videos do not count toward the limit, and new movies are recognised only by an
        // MP4 file name.
        val numMovies = contents.count { it.isVideo() && !it.isGeneratedVideo() }
        val newMovies = items.count { File(it.storageContent.name).isMP4() }
        // All or nothing: 95 movies plus 6 new is 101, over 100, so all 6 are skipped while images
        // still copy; with 5 new, all are copied.
        val skipMovies = newMovies > 0 && numMovies + newMovies > MAX_MOVIES
        isNumVideoContentsLimitOver.value = skipMovies

        // The millisecond timestamp keeps the files of separate runs in separate directories.
        val copyDir = File(context.cacheDir, "$userID/$WATCHING_DIRECTORY_FOR_IMPORT/${System.currentTimeMillis()}/${projectID.value}")
        return withContext(Dispatchers.IO) {
            for ((index, item) in items.withIndex()) {
                if (copyingCancel) {
                    // Deletes the timestamp directory, the parent of the project directory, which
                    // removes everything this run copied.
                    copyDir.parentFile?.deleteRecursively()
                    return@withContext CopyResult.ABORTED
                }
                val content = item.storageContent
                val isMovie = File(content.name).isMP4()
                if (isMovie && skipMovies) continue
                // postValue is used because this runs off the main thread; skipped movies still
                // use up an index, so the posted position can jump.
                position.postValue(index)
                // Each item gets its own uuid directory, so two files with the same name do not
                // overwrite each other.
                val dest = File(copyDir, "${content.uuid}/${content.name}")
                dest.parentFile?.mkdirs()
                // A null stream becomes an IOException, which start turns into ABORTED.
                val input = context.contentResolver.openInputStream(content.path)
                    ?: throw java.io.IOException("Failed to open ${content.path}")
                input.use { src -> dest.outputStream().use { src.copyTo(it) } }
                if (isMovie) numCopiedMovies++ else numCopiedImages++
            }
            CopyResult.COMPLETED
        }
    }

    private companion object {
        // The same bounds as ImportFromStorageService applies when it imports the copies.
        const val MIN_FREE_BYTES = 500_000_000L
        const val MAX_CONTENTS = 15_000
        const val MAX_MOVIES = 100
    }
}
