/*
 * Holds the state behind the video trim screens. getVideoData loads the local proxy file and, in
 * parallel, posts its shot marks, frame count, duration and ten thumbnails. checkClipEnable checks
 * the project's content count and storage before a trim. startClip uploads the proxy first if it
 * exists only locally, creates a server edit job from the start and end ratios, polls it while
 * posting a 0 to 100 progress, and then creates the trimmed content, reporting the outcome through
 * clipResult. jobID and isNeedContentUpdate are shared by startClip, cancelClipJob and the
 * fragment's onDestroy, and together they decide how a cancel takes effect.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project.video

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_CONTENTS_COUNT_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.PROJECT_STORAGE_LIMIT
import jp.co.draratro.imagingedgemobile.visualstory.VideoEditGeneratedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.DurationPoint
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.GroupWorkError
import net.draratro.imagingedge.ImagingEdgeException
import net.draratro.imagingedge.NetworkException
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.VideoEditJobID
import net.draratro.imagingedge.VideoEditJobStatus
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.get
import net.draratro.imagingedge.video.nrtmeta.KlvPacket
import net.draratro.imagingedge.video.nrtmeta.parseNrtMetadata

private const val DIGESTS_COUNT = 10

private const val DIGEST_SCALE = 1.0 / 4.0

class VideoEditViewModel : ViewModel() {

    /**
     * Path of the local proxy file, posted by getVideoData.
     */
    val videoPath = MutableLiveData<String>()

    // video duration(msec.)
    val videoDuration = MutableLiveData<Int>()

    // video duration(frames)
    var frames = 0
    /**
     * KLV packets parsed from the proxy's NRT metadata.
     */
    val shotMarks = MutableLiveData<List<KlvPacket>>()
    val digests = MutableLiveData<List<Bitmap>>()
    /**
     * Percent from 0 to 100: startClip posts 0 at start, 1 after the upload stage, server progress
     * clamped to 1..99, then 99 and 100 around content creation.
     */
    val clipProgress = MutableLiveData(0)
    var isChangedStartOrEndClip = false
    /**
     * Fractions of the video; startClip multiplies them by frames, and the defaults 0 and 1 keep
     * the whole video.
     */
    var clipStartRatio = 0f
    var clipEndRatio = 1.0f
    var playRatio = 0f
    var checkResult = SingleLiveEvent<CheckResult>()
    /**
     * Set once startClip has created the server job; while it is null, cancelClipJob cancels
     * locally instead of asking the server.
     */
    var jobID: VideoEditJobID? = null
    var clipResult: MutableLiveData<ClipResult> = MutableLiveData()

    /**
     * True while startClip waits for the proxy upload; cancelClipJob and the fragment's onDestroy
     * set it false to break out of that wait.
     */
    var isNeedContentUpdate = false

    /**
     * Returns as soon as the two loaders are launched; they are separate viewModelScope jobs, so
     * the returned Job does not wait for them. A missing proxy file posts nothing.
     */
    fun getVideoData(context: Context, id: LocalContentID): Job = viewModelScope.launch {
        val videoFile = ieRepository.getContentResource(id, ResourceKind.PROXY) ?: return@launch
        videoPath.postValue(videoFile.path)
        getShotMarks(context, videoFile)
        getDigests(videoFile.path)
    }

    /**
     * Nothing here resets these guards, so each ViewModel runs startClip and checkClipEnable at
     * most once.
     */
    var isClipStarted = false
    var isCheckClipEnableStarted = false

    /**
     * If the stream cannot be opened, the parse result is null and neither frames nor shotMarks
     * change; otherwise frames is replaced by the metadata's duration value.
     */
    private fun getShotMarks(context: Context, videoFile: File) = viewModelScope.launch {
        withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(Uri.fromFile(videoFile))?.use {
                parseNrtMetadata(it)
            }
        }?.let { metaData ->
            frames = metaData.duration
            shotMarks.postValue(metaData.klvPackets)
        }
    }

    /**
     * Decodes on the IO dispatcher; the handler only logs, so a failure leaves videoDuration and
     * digests unposted.
     */
    private fun getDigests(path: String) = viewModelScope.launch(
        Dispatchers.IO + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // TODO If error occur, get video duration will fail.
                logger.error("Get digests failed", exception)
            }
        }
    ) {
        val retriever = MediaMetadataRetriever()
        try {
        retriever.apply {
            setDataSource(path)
            // A missing duration, width or height ends the coroutine without posting anything, and
            // the finally block still releases the retriever.
            val duration = (
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()
                    ?: return@launch
                )
            val width = (
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
                    ?: return@launch
                )
            val height = (
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
                    ?: return@launch
                )
            // Set video duration after get it success
            videoDuration.postValue(duration)
            // 25% size
            val scaleRatio = 0.25
            // Ten frames at i = 0..9 span from the start to the full duration: for 9000 ms the
            // step is 1000 ms, giving 0, 1000 … 9000 ms, multiplied by 1000 because
            // MediaMetadataRetriever takes microseconds.
            val increment = duration.toFloat() / 9
            val thumbPhotos = mutableListOf<Bitmap>()
            // Add 10 frames
            for (i in 0..9) {
                // Takes the sync frame at or before each time, scaled to a quarter (1920x1080
                // becomes 480x270); one null frame discards the whole list.
                thumbPhotos.add(
                    getScaledFrameAtTime(
                        (i * increment * 1000).toLong(),
                        MediaMetadataRetriever.OPTION_PREVIOUS_SYNC,
                        (width * scaleRatio).toInt(), (height * scaleRatio).toInt()
                    ) ?: return@launch
                )
            }

            digests.postValue(thumbPhotos)
        }
        } finally {
            retriever.release()
        }
    }

    /**
     * True once either end has moved from the full-video default.
     */
    fun isChangedInOutPosition(): Boolean = clipStartRatio != 0f || clipEndRatio != 1.0f

    /**
     * Exceptions are mapped to a CheckResult in the handler, so the screen always receives an
     * outcome when the check fails.
     */
    fun checkClipEnable(folderID: FolderID) = viewModelScope.launch(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logger.error("Check clip enable failed", exception)
                when (exception) {
                    is ClientException -> {
                        when (exception.code) {
                            // Both group membership codes mean the project can no longer be
                            // reached as a shared project.
                            GroupWorkError.NOT_MEMBER_CODE, GroupWorkError.NOT_SHARED_GROUP_CODE -> checkResult.postValue(CheckResult.SHARING_PROJECT_ERROR)
                            else -> checkResult.postValue(CheckResult.OTHER_ERROR)
                        }
                    }
                    is NetworkException -> checkResult.postValue(CheckResult.NETWORK_ERROR)
                    is CancellationException -> checkResult.postValue(CheckResult.OTHER_ERROR)
                    else -> checkResult.postValue(CheckResult.OTHER_ERROR)
                }
            }
        }
    ) {
        if (isCheckClipEnableStarted) return@launch
        isCheckClipEnableStarted = true
        // Check clip enable
        ieRepository.fetchContentList(folderID)
        val contentList = ieRepository.getContentList(folderID)
        // Refreshes the list from the server first, then counts the stored list; a null list
        // counts as 0. The content count is checked before storage, so it wins when both limits
        // are hit.
        val contentNum = contentList?.size ?: 0
        if (contentNum >= PROJECT_CONTENTS_COUNT_LIMIT) {
            checkResult.postValue(CheckResult.CONTENTS_LIMIT_ERROR)
            return@launch
        }

        val folder = ieRepository.getFolder(folderID)
        // A folder with no storage usage counts as 0 bytes.
        val usedSize = folder?.storageUsage?.totalBytes ?: 0L
        if (usedSize >= PROJECT_STORAGE_LIMIT) {
            checkResult.postValue(CheckResult.STORAGE_LIMIT_ERROR)
            return@launch
        }
        checkResult.postValue(CheckResult.SUCCESS)
    }

    /**
     * Failures are turned into a ClipResult and an error_trim_movie log in the handler.
     */
    fun startClip(folderID: FolderID, contentID: LocalContentID) = viewModelScope.launch(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logger.error("Clip video failed", exception)
                // error handling
                when (exception) {
                    is ClientException -> {
                        when (exception.code) {
                            // Client code 602001 is reported as LIMIT_ERROR, which the fragment
                            // shows as the content count dialog.
                            602001 ->
                                clipResult.postValue(ClipResult.LIMIT_ERROR)
                            GroupWorkError.NOT_MEMBER_CODE, GroupWorkError.NOT_SHARED_GROUP_CODE ->
                                clipResult.postValue(ClipResult.SHARING_PROJECT_ERROR)
                        }
                    }
                    else -> {
                        clipResult.postValue(ClipResult.COMMON_ERROR)
                    }
                }
                writeTrimErrorLogWithException(folderID, contentID, exception)
            }
        }
    ) {
        if (isClipStarted) return@launch
        isClipStarted = true
        clipProgress.postValue(0)
        // A missing content or proxy resource ends the coroutine without posting a result.
        val contentInfo = ieRepository.getContent(contentID) ?: return@launch
        val videoResource = contentInfo.resources[ResourceKind.PROXY] ?: return@launch
        appLogger.write("start_trim_movie") {
            put("project_id", folderID.value)
            put("image_id", contentInfo.id?.value ?: "")
        }
        // アップロードの状態を確認し、トリム対象のコンテンツに対してアップロードを行う
        when (videoResource.replicationState) {
            // The proxy exists only locally, so it is moved to the front of the upload queue and
            // polled once a second until its state is UPDATED; a null content keeps the loop
            // going.
            ReplicationState.LOCAL_CREATED,
            ReplicationState.LOCAL_MODIFIED -> {
                // アップロードを優先する
                ieRepository.setHighPriorityUploadContent(contentID)
                isNeedContentUpdate = true

                // アップロードが正常完了することを期待する
                while (isNeedContentUpdate) {
                    delay(1000)
                    isNeedContentUpdate = ieRepository.getContent(contentID).let {
                        it?.resources?.get(ResourceKind.PROXY)?.replicationState != ReplicationState.UPDATED
                    }
                }
            }
            // The server already has the proxy, so no upload is needed.
            ReplicationState.UPDATED,
            ReplicationState.REMOTE_CREATED,
            ReplicationState.REMOTE_MODIFIED -> Unit
            else -> return@launch
        }
        // content update中の場合、content update完了前のタイミングでキャンセル可能としたいため
        // ここでwhile文を抜けたタイミングでcontent updateはリセットし、キャンセル可能とする
        ieRepository.setHighPriorityUploadContent(null)

        // Stops before a server job is created if a cancel result has already been stored.
        if (clipResult.value == ClipResult.CANCELED) return@launch
        clipProgress.postValue(1)
        val videoStartRatio = clipStartRatio
        val videoEndRatio = clipEndRatio
        // Ratios are turned into frame points and truncated: with frames 300, start 0.1 and end
        // 0.5 give DurationPoint(30) and DurationPoint(150).
        val trigStartPoint = DurationPoint((videoStartRatio * frames).toInt())
        val trimEndPoint = DurationPoint((videoEndRatio * frames).toInt())
        jobID = imagingEdge.createVideoEditJob(
            folderID,
            contentInfo.id!!,
            ResourceKind.PROXY,
            trigStartPoint,
            trimEndPoint
        )
        // Each pass fetches the job status; Failed and Canceled end the loop with their own
        // result.
        while (true) {
            val job = imagingEdge.getVideoEditJob(jobID!!)
            when (job) {
                is VideoEditJobStatus.Processing -> {
                    job.progress?.let {
                        when {
                            // Server progress is clamped so 0 and 100 stay reserved for the start
                            // and the end: 0 becomes 1 and 100 becomes 99.
                            it < 1 -> clipProgress.postValue(1)
                            it > 99 -> clipProgress.postValue(99)
                            else -> clipProgress.postValue(it)
                        }
                    }
                }
                is VideoEditJobStatus.Failed -> {
                    clipResult.postValue(ClipResult.COMMON_ERROR)
                    writeTrimErrorLogWithJobStatus(folderID, contentID, job.errorCode)
                    return@launch
                }
                is VideoEditJobStatus.Canceled -> {
                    clipResult.postValue(ClipResult.CANCELED)
                    return@launch
                }
                else -> Unit
            }

            // Any status other than Accepted or Processing, once Failed and Canceled have
            // returned, is taken as finished, and the result becomes new content tagged
            // VideoEditGeneratedTag.
            if (job !is VideoEditJobStatus.Accepted && job !is VideoEditJobStatus.Processing) {
                clipProgress.postValue(99)
                val tags = buildTags {
                    add(VideoEditGeneratedTag, true)
                }
                val result = imagingEdge.createVideoEditContent(jobID!!, folderID, contentInfo.id!!, tags)
                clipProgress.postValue(100)
                // Lets 100% be seen before SUCCESS makes the fragment navigate away.
                delay(200)
                clipResult.postValue(ClipResult.SUCCESS)
                appLogger.write("trim_movie") {
                    put("project_id", result.folderID.value)
                    put("image_id", result.contentID.value)
                }
                return@launch
            }
        }
    }

    /**
     * Without a job, it posts CANCELED at once; with a job, it asks the server to cancel, and
     * startClip's poll loop posts CANCELED once it sees the Canceled status.
     */
    fun cancelClipJob() = viewModelScope.launch(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                logger.error("Cancel clip failed", exception)
            }
        }
    ) {
        // content update状態をキャンセルすることでキャンセル可能とする
        // HACK: cancelしても同期は止められないので、既に同期に入ってる場合は終わるまで待ち、結局キャンセルできない場合がある
        ieRepository.setHighPriorityUploadContent(null)
        isNeedContentUpdate = false
        // クリップ処理ジョブ作成前の場合
        if (jobID == null) {
            clipResult.postValue(ClipResult.CANCELED)
            return@launch
        }
        imagingEdge.cancelVideoEditJob(jobID!!)
    }

    /**
     * For ImagingEdgeException the status is its code, but a ClientException logs 400 with its own
     * code as error_code, and a NetworkException logs -1 with error_code 999 unless its cause is a
     * SerializationException. Any other throwable logs status 0 with a null error_code.
     */
    private fun writeTrimErrorLogWithException(folderID: FolderID, localContentID: LocalContentID, e: Throwable) = viewModelScope.launch {
        val contentID = ieRepository.getContentID(localContentID)
        var statusCode = 0
        var errorCode: Int? = null
        if (e is ImagingEdgeException) {
            statusCode = e.code
            if (e is ClientException) {
                statusCode = 400
                errorCode = e.code
            }
            if (e is NetworkException) {
                statusCode = -1
                if (e.cause !is SerializationException) {
                    errorCode = 999
                }
            }
        }
        appLogger.write("error_trim_movie") {
            put("project_id", folderID.value)
            put("image_id", contentID?.value ?: "")
            put("status_code", statusCode)
            val code = errorCode
            if (code != null) {
                put("error_code", code)
            } else {
                putNull("error_code")
            }
        }
    }

    /**
     * A failed job always logs status 400 together with the server's error code string.
     */
    private fun writeTrimErrorLogWithJobStatus(folderID: FolderID, localContentID: LocalContentID, errorCode: String) = viewModelScope.launch {
        val contentID = ieRepository.getContentID(localContentID)
        val statusCode = 400
        appLogger.write("error_trim_movie") {
            put("project_id", folderID.value)
            put("image_id", contentID?.value ?: "")
            put("status_code", statusCode)
            put("error_code", errorCode)
        }
    }

    /**
     * Outcome of checkClipEnable, posted through checkResult.
     */
    enum class CheckResult {
        SUCCESS,
        CONTENTS_LIMIT_ERROR,
        SHARING_PROJECT_ERROR,
        STORAGE_LIMIT_ERROR,
        NETWORK_ERROR,
        OTHER_ERROR
    }

    /**
     * Outcome of startClip or cancelClipJob; each value maps to one branch of the fragment's
     * observer.
     */
    enum class ClipResult {
        SUCCESS,
        LIMIT_ERROR,
        COMMON_ERROR,
        SHARING_PROJECT_ERROR,
        CANCELED
    }
}
