/*
 * Runs a one-shot project sync on the view model scope. It downloads the project's content list,
 * then polls the repository until the selected items' proxies, retouch params and tag edits are
 * uploaded, and finally checks selection and cover counts against subscription limits. Each stage
 * reads the content list fresh from ieRepository using sharedVM.projectID and reports progress
 * through LiveData fields. The stages run strictly in order inside sync(), and any exception stops
 * the remaining stages and is posted to syncException, so isSyncFinished is set only after every
 * stage passes.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.HttpURLConnection
import java.time.LocalDateTime
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.tryFetchContentResource
import jp.co.draratro.imagingedgemobile.visualstory.tryFetchFolderRetouchParam
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.contains
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.ReplicationState
import net.draratro.imagingedge.repository.get

class ProjectSyncViewModel(
    private val sharedVM: ProjectSharedViewModel
) : ViewModel() {

    /**
     * sync() neither reads nor changes this flag.
     */
    var isSyncStarted: Boolean = false

    val uploadImagesFinished = MutableLiveData(false)
    /**
     * Holds "uploaded/total", for example "3/5". It stays a single space until uploadImages()
     * first writes it.
     */
    val uploadImagesProgress = MutableLiveData(" ")
    val uploadContentsTagsFinished = MutableLiveData(false)
    val finalCheckFinished = MutableLiveData(false)
    /**
     * Stays null unless a stage throws. It receives ProjectSyncException subtypes as well as
     * repository errors.
     */
    val syncException = MutableLiveData<Throwable?>()
    /**
     * Stays null until every stage succeeds. The shown code never posts false.
     */
    val isSyncFinished = MutableLiveData<Boolean?>()

    /**
     * The handler receives any uncaught exception from the stages below. Cancelling the returned
     * Job does not reach the handler, because coroutines treat CancellationException as normal
     * completion.
     */
    fun sync(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        logger.error("Project sync failed", e)
        syncException.postValue(e)
    }) {
        delay(500)

        // This must run first so that the later getContentList() calls see the project's local
        // copy. A 404 from the server becomes ProjectSyncNoFolderException here.
        fetchContentList()
        uploadImages()
        uploadRetouchParams()
        uploadContentTags()
        finalCheck()

        delay(500)

        isSyncFinished.postValue(true)
    }

    private suspend fun uploadImages() {
        logger.debug("Start to upload images.")

        val contentList = getContentList()
        val needToUpload = contentList.itemsNeedingUpload()
        // The total is captured once, and progress is measured against it. If 5 items are pending
        // at the start and 2 remain on a later poll, the progress shows "3/5".
        val totalCount = needToUpload.size

        if (totalCount == 0) {
            uploadImagesProgress.value = "0/0"
            uploadImagesFinished.value = true
            return
        }

        // Wait for uploading
        logger.debug("Wait for uploading images.")
        while (true) {
            val needToUploadWaitingUpload = getContentList().itemsNeedingUpload()
            val uploadedCount = totalCount - needToUploadWaitingUpload.size
            uploadImagesProgress.value = "$uploadedCount/$totalCount"

            // This throws only while uploads are still pending. If proxy upload is disabled but
            // nothing is pending, the stage still completes.
            if (needToUploadWaitingUpload.isNotEmpty() && !ieRepository.isProxyUploadEnabled) {
                throw ProjectSyncProxyUploadDisabledException()
            }

            // The folder list is refreshed and the loop waits even on the final pass, before the
            // empty check breaks out.
            ieRepository.fetchFolderList()
            delay(500)
            if (needToUploadWaitingUpload.isEmpty()) break
            logger.debug("Wait for uploading images.")
        }

        uploadImagesFinished.value = true
        appLogger.write("finish_final_confirmation_upload") {
            put("project_id", sharedVM.projectID.value)
        }

        logger.debug("Finish to upload images.")
    }

    /**
     * This uses the same polling pattern as uploadImages(). It has no progress LiveData and no
     * proxy-upload check, so it keeps waiting while any selected retouch param is locally created
     * or modified.
     */
    private suspend fun uploadRetouchParams() {
        logger.debug("Start to upload retouch params.")

        // Wait for uploading retouch params
        logger.debug("Wait for uploading retouch params.")
        while (true) {
            val contentList = getContentList()
            val needToUploadWaitingUpload = contentList.retouchParamsNeedingUpload()
            ieRepository.fetchFolderList()
            delay(500)
            if (needToUploadWaitingUpload.isEmpty()) break
            logger.debug("Wait for uploading retouch params.")
        }

        logger.debug("Finish to upload retouch params.")
    }

    private suspend fun uploadContentTags() {
        logger.debug("Start to upload content tags.")

        // The pending check comes before the refresh, so if no tag edits are pending the loop
        // exits without contacting the server.
        while (true) {
            val contentList = getContentList()
            val needToUpload = contentList.itemsNeedingTagUpload()
            if (needToUpload.isEmpty()) break
            logger.debug("Wait for uploading content tags.")
            ieRepository.fetchFolderList()
            delay(500)
        }
        uploadContentsTagsFinished.value = true

        logger.debug("Finish to upload content tags.")
    }

    private suspend fun finalCheck() {
        logger.debug("Start final check.")

        appLogger.write("start_content_sync_auto") {
            put("project_id", sharedVM.projectID.value)
        }

        // The list is downloaded again so the counts below reflect the server's current state.
        fetchContentList()

        val contentList = getContentList()

        val remoteContentCount = ieRepository.remoteContentCount
        appLogger.write("content_sync_number") {
            put("project_id", sharedVM.projectID.value)
            put("content_number", remoteContentCount)
        }

        appLogger.write("finish_content_sync") {
            put("project_id", sharedVM.projectID.value)
        }

        // Subscription status is refreshed before its limits are read. The checks run in a fixed
        // order: no selection, then the total count, then the video count. Videos count toward the
        // total as well. For example, with an image limit of 20, selecting 21 items throws
        // ProjectSyncTooManySelectionException.
        subscriptionManager.fetchSubscriptionStatusFromServer()
        // Selected count check
        val selectedContents = contentList.filter { it.tags.contains(SelectedTag) }
        val videoContentCount = selectedContents.filter { it.isVideo() }
        if (selectedContents.isEmpty()) {
            throw ProjectSyncNoSelectionException()
        } else if (selectedContents.count() > subscriptionManager.getMaxNumOfImages()) {
            throw ProjectSyncTooManySelectionException()
        } else if (videoContentCount.count() > subscriptionManager.getMaxNumOfMovies()) {
            throw ProjectSyncTooManyVideoSelectionException()
        }
        logger.debug("Number of selected content is OK.")

        // Cover count check
        val coverCount = contentList.filter { it.tags.contains(CoverTag) }.count()
        if (coverCount == 0) {
            // If there is no cover, selected earliest content as cover
            selectCoverAuto()
            // The new cover tag is a pending tag edit on a selected item. Running the tag stage
            // again waits until that edit is uploaded.
            uploadContentTags()
        } else if (coverCount >= 2) {
            throw ProjectSyncTooManyCoverException()
        }
        logger.debug("Number of cover content is OK.")

        // This reads the content list again, so it sees a cover chosen by selectCoverAuto() even
        // though the local contentList above is older.
        fetchCoverAndRetouchParams()
        fetchUserJson()

        finalCheckFinished.value = true
        logger.debug("Finish final check.")

        appLogger.write("finish_final_confirmation") {
            put("project_id", sharedVM.projectID.value)
        }
    }

    private suspend fun fetchContentList() {
        try {
            ieRepository.fetchContentList(sharedVM.projectID)
        } catch (e: ClientException) {
            // Only a 404 is mapped to a missing folder. Every other ClientException is rethrown
            // unchanged.
            if (e.code == HttpURLConnection.HTTP_NOT_FOUND)
                throw ProjectSyncNoFolderException()
            else
                throw e
        }
        // This is logged only after a successful download.
        appLogger.write("finish_final_confirmation_download") {
            put("project_id", sharedVM.projectID.value)
        }
    }

    /**
     * A null list from the repository is treated as a missing project folder.
     */
    private suspend fun getContentList(): List<LocalContent> = ieRepository.getContentList(sharedVM.projectID)
        ?: throw ProjectSyncNoFolderException()

    private suspend fun selectCoverAuto() {
        // The earliest selected item wins. recordedDate is converted to local time, with
        // recordedDateLocalTime as the fallback; LocalDateTime.MAX sorts undated items last. On a
        // tie, minByOrNull keeps the earlier item in list order.
        val selectedContents = getContentList()
            .filter { it.tags.contains(SelectedTag) }
            .minByOrNull { it.recordedDate?.toLocalDateTime() ?: it.recordedDateLocalTime ?: LocalDateTime.MAX }
            ?: throw ProjectSyncNoSelectionException()

        ieRepository.updateContentTag(
            selectedContents.localID,
            CoverTag,
            true
        )
    }

    /**
     * Fetch thumbnail and retouch params for cover content, then the folder retouch param.
     */
    private suspend fun fetchCoverAndRetouchParams() {
        // This relies on finalCheck() having ensured there is a cover. If there is none, first
        // throws NoSuchElementException, which reaches sync()'s handler.
        val cover = getContentList()
            .first { it.tags[CoverTag] == true }

        val coverID = cover.localID
        ieRepository.tryFetchContentResource(coverID, ResourceKind.THUMBNAIL_400)
        ieRepository.tryFetchContentResource(coverID, ResourceKind.RETOUCH_PARAM)
        ieRepository.tryFetchFolderRetouchParam(sharedVM.projectID)
    }

    private suspend fun fetchUserJson() {
        ieRepository.fetchObject("visualstory/user.json")
    }

    private fun Iterable<LocalContent>.itemsNeedingUpload(): List<LocalContent> = this
        .filter { it.tags.contains(SelectedTag) }
        .filter {
            // Items without a proxy resource yield null here and are excluded, as are proxies in
            // any other replication state.
            val replicationState = it.resources[ResourceKind.PROXY]?.replicationState
            replicationState == ReplicationState.LOCAL_CREATED ||
                replicationState == ReplicationState.LOCAL_MODIFIED
        }

    private fun Iterable<LocalContent>.retouchParamsNeedingUpload(): List<LocalContent> = this
        .filter { it.tags.contains(SelectedTag) }
        .filter {
            val replicationState = it.resources[ResourceKind.RETOUCH_PARAM]?.replicationState
            replicationState == ReplicationState.LOCAL_CREATED ||
                replicationState == ReplicationState.LOCAL_MODIFIED
        }

    private fun Iterable<LocalContent>.itemsNeedingTagUpload(): List<LocalContent> = this
        .filter {
            // Only selected items with local tag edits count. Tag edits on unselected items never
            // hold up the sync.
            it.tagsModified && it.tags.contains(SelectedTag)
        }

    /**
     * Because the base class is sealed, an observer of syncException can branch exhaustively over
     * the sync-specific failures.
     */
    sealed class ProjectSyncException : Exception()

    class ProjectSyncProxyUploadDisabledException : ProjectSyncException()

    class ProjectSyncNoSelectionException : ProjectSyncException()

    class ProjectSyncTooManySelectionException : ProjectSyncException()

    class ProjectSyncTooManyVideoSelectionException : ProjectSyncException()

    class ProjectSyncTooManyCoverException : ProjectSyncException()

    class ProjectSyncNoFolderException : ProjectSyncException()

    class ProjectSyncNoCoverException : ProjectSyncException()
}
