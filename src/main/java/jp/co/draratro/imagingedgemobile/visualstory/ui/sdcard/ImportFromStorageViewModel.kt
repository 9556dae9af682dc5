/*
 * Scans a storage tree picked through the Storage Access Framework for MP4 videos and JPEG images
 * that can be imported into a project, and publishes them as a list sorted newest first. load
 * refreshes the project's content list from the repository, then walks the folder tree recursively
 * on the IO dispatcher. Each file is matched by signature against content the project already
 * holds. Accepted files go into a shared sorted buffer under a lock, and the LiveData list is
 * republished at most every 500 ms, plus one forced publish at the end. safPath and projectID are
 * lateinit and must be assigned before load is called.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard

import android.app.Application
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.DateUtils
import androidx.collection.ArraySet
import androidx.documentfile.provider.DocumentFile
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.File
import java.nio.file.Paths
import java.time.Instant
import java.time.LocalDateTime
import java.util.UUID
import jp.co.draratro.imagingedgemobile.image.getDateTimeOriginalWithSubSec
import jp.co.draratro.imagingedgemobile.visualstory.MAX_IMPORT_NAME_LENGTH
import jp.co.draratro.imagingedgemobile.visualstory.MIN_IMAGE_PIXELS
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isJPG
import jp.co.draratro.imagingedgemobile.visualstory.isMP4
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.resolveContentFileName
import kotlin.io.path.nameWithoutExtension
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.calcSignature
import net.draratro.imagingedge.video.nrtmeta.getDurationSeconds
import net.draratro.imagingedge.video.nrtmeta.isSupportedCodec
import net.draratro.imagingedge.video.nrtmeta.isSupportedFps
import net.draratro.imagingedge.video.nrtmeta.isSupportedMovieTime
import net.draratro.imagingedge.video.nrtmeta.parseNrtMetadata

@Suppress("TooGenericExceptionCaught")
class ImportFromStorageViewModel(app: Application) : AndroidViewModel(app) {
    /**
     * PREPARE is the only state in which load does any work, so a successful start runs the scan
     * once per ViewModel.
     */
    enum class LoadStatus {
        PREPARE,
        LOADING,
        LOADED,
        ERROR
    }
    val loadStatus = MutableLiveData(LoadStatus.PREPARE)
    /**
     * Holds the fetch failure. It is posted even when loading goes on with the repository's stored
     * list.
     */
    val loadException = MutableLiveData<Throwable?>(null)

    lateinit var safPath: Uri
    val storageItemList = MutableLiveData<List<StorageContent>>()
    lateinit var projectID: FolderID
    var onlyProtected = false
    val selectedHeaders = ArraySet<String>()
    val selectedContents = MutableLiveData(ArraySet<StorageItem.Content>())

    /**
     * Sorted by recordedDate descending, with the random uuid as a tie-breaker. Without it, a
     * sorted set would drop a second file that has the same recorded date, because the two would
     * compare as equal.
     */
    private val bufferingList = sortedSetOf<StorageContent>(
        compareByDescending<StorageContent> { it.recordedDate }.thenBy { it.uuid }
    )
    /**
     * Stays null until load reads it. While it is null, every scanned file is reported as not held
     * locally.
     */
    private var localContentList: List<LocalContent>? = null

    /**
     * Epoch milliseconds of the last publish, used by updateStorageItemList to throttle refreshes.
     */
    private var latestUpdatedDate = 0L

    private val context: Context
        get() {
            return getApplication<Application>().applicationContext
        }

    fun load(): Job = viewModelScope.launch(Dispatchers.IO) {

        // Skip if loading has already been started
        if (loadStatus.value != LoadStatus.PREPARE) {
            return@launch
        }

        loadStatus.postValue(LoadStatus.LOADING)
        try {
            // Any failure other than the two group errors below falls through, so the scan still
            // runs against whatever content list the repository already has.
            ieRepository.fetchContentList(projectID)
        } catch (e: Exception) {
            logger.error("Failed to fetch project (ID=$projectID)", e)
            loadException.postValue(e)
            if (e is ClientException && (e.code == GroupWorkError.NOT_SHARED_GROUP_CODE || e.code == GroupWorkError.NOT_MEMBER_CODE)) {
                // For these group errors the status stays LOADING and no folder is scanned.
                return@launch
            }
        }
        localContentList = ieRepository.getContentList(projectID)
        loadStatus.postValue(LoadStatus.LOADED)

        // Resetting the timestamp here means non-forced refreshes within the first 500 ms of the
        // scan are skipped.
        latestUpdatedDate = Instant.now().toEpochMilli()
        bufferingList.clear()

        getContentItemList(context, safPath)
        // Forced, so the final buffer is published even if the last throttled refresh happened
        // moments ago.
        updateStorageItemList(true)
    }

    private fun getContentItemList(context: Context, safPath: Uri) {
        // If the tree URI cannot be resolved nothing is scanned, but load's forced update still
        // publishes an empty list.
        val outputDeviceFolder = DocumentFile.fromTreeUri(context, safPath) ?: return
        getContentsFileList(context, outputDeviceFolder)
    }

    @Suppress("LongMethod")
    private fun getContentsFileList(context: Context, storagePath: DocumentFile) {
        // Depth-first recursion into subfolders. Files without a name, and files that are neither
        // MP4 nor JPG by name, are ignored.
        storagePath.listFiles().forEach {
            if (!it.isDirectory) {
                val name = it.name ?: return@forEach
                val file = File(name)
                if (file.isMP4()) {
                    getVideoFile(context, it, name)
                } else if (file.isJPG()) {
                    getJpegFile(context, it, name)
                }
            } else {
                getContentsFileList(context, it)
            }
        }
    }

    @Suppress("ReturnCount")
    private fun getVideoFile(context: Context, storagePath: DocumentFile, contentName: String) {
        // If the stream cannot be opened, the file is skipped without logging.
        context.contentResolver.openInputStream(storagePath.uri)?.let { inputStream ->
            val metadata = inputStream.use {
                parseNrtMetadata(it)
            }
            // A null result means the NRT metadata could not be parsed, so the file is not
            // offered.
            if (metadata != null) {
                // Check recordedDate
                val recordedDate: LocalDateTime = metadata.creationDate.toLocalDateTime() ?: return
                // Check fps, duration, codec
                if (!isSupportedFps(metadata)) return
                if (!isSupportedMovieTime(metadata)) return
                if (!isSupportedCodec(metadata)) return

                val fileName = Paths.get(contentName).nameWithoutExtension
                // The signature combines the base name and the recorded date. For example,
                // C0001.MP4 recorded at a given time becomes "C0001" plus that date, and is
                // matched against the project's local content.
                val signature = calcSignature(fileName, recordedDate)
                val localContent = localContentList?.any { it.signature == signature } ?: false

                val fileSize = getFileSize(context, storagePath.uri)
                fileSize?.let {
                    // Skip processing for files with names exceeding 100 characters
                    if ((context.resolveContentFileName(storagePath.uri)?.length ?: 0) > MAX_IMPORT_NAME_LENGTH) {
                        return
                    }
                    // Formats the duration as elapsed time, so 75 seconds becomes "01:15".
                    val duration = DateUtils.formatElapsedTime(metadata.getDurationSeconds())
                    // The negated writability of the document is stored. It is true when the
                    // provider reports the file as not writable.
                    synchronized(bufferingList) { bufferingList.add(
                        StorageContent(
                            storagePath.uri,
                            UUID.randomUUID(),
                            contentName,
                            recordedDate,
                            !storagePath.canWrite(),
                            localContent,
                            it,
                            duration
                        )
                    ) }
                    // Runs for each accepted file, but the throttle in updateStorageItemList
                    // publishes only when 500 ms have passed since the last publish.
                    updateStorageItemList(false)
                }
            }
        }
    }

    @Suppress("ReturnCount")
    private fun getJpegFile(context: Context, content: DocumentFile, contentName: String) {
        val exif = StorageContentMeta.of(context, content.uri) ?: return
        val recordedDate: LocalDateTime = exif.recordedDate ?: return
        val width: Int = exif.width ?: return
        val height: Int = exif.height ?: return
        // Both sides must reach MIN_IMAGE_PIXELS, so an image that is wide but too short is still
        // rejected.
        if (width < MIN_IMAGE_PIXELS || height < MIN_IMAGE_PIXELS) return

        val fileName = Paths.get(contentName).nameWithoutExtension
        val signature = calcSignature(fileName, recordedDate)
        val localContent = localContentList?.any { it.signature == signature } ?: false

        val fileSize = getFileSize(context, content.uri)
        fileSize?.let {
            // Skip processing for files with names exceeding 100 characters
            if ((context.resolveContentFileName(content.uri)?.length ?: 0) > MAX_IMPORT_NAME_LENGTH) {
                return
            }
            synchronized(bufferingList) { bufferingList.add(
                StorageContent(
                    content.uri,
                    UUID.randomUUID(),
                    contentName,
                    recordedDate,
                    !content.canWrite(),
                    localContent,
                    it
                )
            ) }
            updateStorageItemList(false)
        }
    }

    /**
     * Launched on viewModelScope's main dispatcher, so setting the value directly is allowed even
     * when the call comes from the IO scan. For example, after a publish at 1000 ms, a call at
     * 1300 ms is skipped and a call at 1600 ms publishes.
     */
    private fun updateStorageItemList(forced: Boolean): Job = viewModelScope.launch {
        val now = Instant.now().toEpochMilli()
        val elapsed = now - latestUpdatedDate
        if (forced || elapsed > 500) {
            // The copy is taken under the same lock the scan uses to add, so observers never see a
            // half-updated set.
            storageItemList.value = synchronized(bufferingList) { bufferingList.toList() }
            latestUpdatedDate = now
        }
    }

    /**
     * Returns 0 when the query yields no cursor or no row. It returns null only when an exception
     * is thrown, and callers then skip the file.
     */
    private fun getFileSize(context: Context, sourcePath: Uri): Long? {
        return try {
            var fileSize = 0L
            context.contentResolver.query(sourcePath, null, null, null, null)?.use {
                if (it.moveToFirst()) {
                    fileSize = it.getLong(it.getColumnIndex(OpenableColumns.SIZE))
                }
            }
            fileSize
        } catch (e: Exception) {
            logger.error("Failed to get the file size. : ", e)
            null
        }
    }

    /**
     * Each field is null when the EXIF tag is absent, and getJpegFile rejects the image in that
     * case.
     */
    private data class StorageContentMeta(
        val recordedDate: LocalDateTime? = null,
        val width: Int? = null,
        val height: Int? = null
    ) {
        companion object {
            /**
             * A null stream yields an all-null meta rather than null. Only IllegalStateException
             * is caught, and -1 acts as the missing-value marker for both dimensions.
             */
            fun of(context: Context, uri: Uri): StorageContentMeta? {
                return try {
                    context.contentResolver.openInputStream(uri)?.use {
                        val exif = ExifInterface(it)
                        StorageContentMeta(
                            exif.getDateTimeOriginalWithSubSec(),
                            exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1).takeIf { value -> value != -1 },
                            exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1).takeIf { value -> value != -1 }
                        )
                    } ?: StorageContentMeta()
                } catch (e: IllegalStateException) {
                    logger.error("Failed to create StorageContentMeta. : ", e)
                    null
                }
            }
        }
    }
}
