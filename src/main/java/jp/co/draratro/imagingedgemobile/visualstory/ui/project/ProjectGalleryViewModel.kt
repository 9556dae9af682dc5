/*
 * Backs the project gallery screen using the item lists, event groups and folder held by sharedVM.
 * The can-deliver checks compare selection counts with subscription limits. deliverAll and
 * deliverNone change tags on every shown item and then reload sharedVM. The live-gallery methods
 * pull folder status, like counts and live selected/rejected tags from the server into local tags
 * and into liveGalleryStatus. Boolean flags stop two runs of the same fetch from overlapping, and
 * each exception handler resets its own flag. A mutex-guarded watermark lets the content-status
 * fetch resume from the last update it saw.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.EventStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.HighlightTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveGalleryURLTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveRejectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveSelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.NumLikesTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.DataGrouping
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ZoomLevel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.LiveStatus
import net.draratro.imagingedge.ReactionType
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.contains
import net.draratro.imagingedge.get
import net.draratro.imagingedge.ftpserver.FtpServerStatus

class ProjectGalleryViewModel(val sharedVM: ProjectSharedViewModel, isTablet: Boolean) :
    ViewModel() {
    var isManualRefresh = false
    var liveGalleryUploadPanel: LiveGalleryUploadPanel? = null
    var tabID: Int = 0
    /**
     * Starts at four columns on tablets and two on phones; after that it is a plain variable the
     * screen may change.
     */
    var zoomLevel: ZoomLevel = if (isTablet) {
        ZoomLevel.FOUR
    } else {
        ZoomLevel.TWO
    }
    var allTabPos = ListRestorePosition()
    var onResumePos = ListRestorePosition()
    /**
     * Serialises the paged content-status loop so that two loops never read and advance
     * lastUpdatedDateForLiveStatus at once.
     */
    private val mutexForLiveStatus = Mutex()
    /**
     * Starts as null, so the first content-list request passes no updatedDateAfter value; later
     * requests resume from the date this holds.
     */
    private var lastUpdatedDateForLiveStatus: Instant? = null

    /**
     * Counts selected items in the unfiltered list plus unselected items in the filtered list,
     * which is the total deliverAll would leave selected. For example, 10 selected and 5
     * unselected gives 15, checked against the folder's image limit. Every item is counted, videos
     * included. Returns false when either list or the folder is null.
     */
    fun canDeliverAllContents(): Boolean {
        val selectedNumImage = sharedVM.unfilteredList.value?.count {
            it.tags.contains(SelectedTag)
        } ?: return false
        val allNumImage = sharedVM.itemList.value?.count {
            !it.tags.contains(SelectedTag)
        } ?: return false
        val requestNumImage = selectedNumImage + allNumImage
        val folder = sharedVM.folder ?: return false

        return requestNumImage in 0..subscriptionManager.getMaxNumOfImages(folder)
    }

    /**
     * Same total as canDeliverAllContents, but only for videos, checked against the folder's movie
     * limit.
     */
    fun canDeliverVideoAll(): Boolean {
        val selectedNumVideo = sharedVM.unfilteredList.value?.count {
            it.isVideo() && it.tags.contains(SelectedTag)
        } ?: return false
        val allNumVideo = sharedVM.itemList.value?.count {
            it.isVideo() && !it.tags.contains(SelectedTag)
        } ?: return false
        val requestNumVideo = selectedNumVideo + allNumVideo
        val folder = sharedVM.folder ?: return false

        return requestNumVideo in 0..subscriptionManager.getMaxNumOfMovies(
            folder
        )
    }

    /**
     * Errors are logged and swallowed. The Job is returned so a caller can wait for fresh limits
     * before it runs the can-deliver checks.
     */
    fun fetchLicenseBeforeDeliver(): Job {
        return viewModelScope.launch(CoroutineExceptionHandler { _, error ->
            logger.error("Fetch license info failed ", error)
        }) {
            subscriptionManager.fetchSubscriptionStatusFromServer()
        }
    }

    /**
     * Uses the limit overload that takes no folder, unlike canDeliverAllContents, and counts only
     * what is already selected.
     */
    fun canDeliverSelectedContents(): Boolean {
        val selectedNumImage = sharedVM.unfilteredList.value?.count {
            it.tags.contains(SelectedTag)
        } ?: return false

        return selectedNumImage <= subscriptionManager.getMaxNumOfImages()
    }

    fun canDeliverSelectedVideo(): Boolean {
        val selectedNumVideo = sharedVM.unfilteredList.value?.count {
            it.isVideo() && it.tags.contains(SelectedTag)
        } ?: return false

        return selectedNumVideo <= subscriptionManager.getMaxNumOfMovies()
    }

    /**
     * In event grouping the items come from the eventData groups; in TIME grouping they come from
     * the flat itemList. Tags are written one at a time, then sharedVM.load() refreshes the lists
     * so the new selection shows. A null source list selects nothing but still reloads and logs.
     */
    fun deliverAll(): Job {
        return viewModelScope.launch {
            if (sharedVM.dataGrouping != DataGrouping.TIME) {
                sharedVM.eventData.value?.values?.forEach { eventContents ->
                    eventContents.forEach { content ->
                        ieRepository.updateContentTag(
                            localContentID = content.localID,
                            prefix = SelectedTag,
                            value = true
                        )
                    }
                }
            } else {
                sharedVM.itemList.value?.forEach {
                    ieRepository.updateContentTag(
                        localContentID = it.localID,
                        prefix = SelectedTag,
                        value = true
                    )
                }
            }
            sharedVM.load()
            appLogger.write("select_all_images") {
                put("project_id", sharedVM.projectID.value)
                put("is_selected", true)
            }
        }
    }

    /**
     * Besides Selected, this also removes the Cover and Highlight tags, so cleared items lose
     * those marks too. It logs under the same event name as deliverAll, with is_selected set to
     * false.
     */
    fun deliverNone(): Job {
        return viewModelScope.launch {
            if (sharedVM.dataGrouping != DataGrouping.TIME) {
                sharedVM.eventData.value?.values?.forEach { eventContents ->
                    eventContents.forEach { content ->
                        ieRepository.removeContentTags(
                            localContentID = content.localID,
                            prefixes = *arrayOf(
                                SelectedTag, CoverTag, HighlightTag
                            )
                        )
                    }
                }
            } else {
                sharedVM.itemList.value?.forEach {
                    ieRepository.removeContentTags(
                        localContentID = it.localID,
                        prefixes = *arrayOf(
                            SelectedTag, CoverTag, HighlightTag
                        )
                    )
                }
            }
            sharedVM.load()
            appLogger.write("select_all_images") {
                put("project_id", sharedVM.projectID.value)
                put("is_selected", false)
            }
        }
    }

    /**
     * Skips the call if a run is already in progress. The folder list is fetched first so that the
     * folder tags read below are current. If the folder is missing locally, the flag is cleared
     * and nothing is posted.
     */
    fun getLiveGalleryStatus(folderID: FolderID): Job {
        return viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            isGettingLiveGalleryStatus = false
            logger.error("Failed to getLiveGalleryStatus. error: ", ex)
        }) {
            if (isGettingLiveGalleryStatus) return@launch
            isGettingLiveGalleryStatus = true
            ieRepository.fetchFolderList()
            val folderSync = ieRepository.getFolder(folderID) ?: run {
                isGettingLiveGalleryStatus = false
                return@launch
            }
            val reactionInfo = imagingEdge.getLiveGalleryReactionInfo(folderID)
            // Like counts are written in parallel, and awaitAll waits for every write before the
            // status is posted. Only the first LIKE reaction of each content is used, and contents
            // with no local ID are skipped.
            reactionInfo.contents?.map { content ->
                async {
                    content.reactions.firstOrNull {
                        it.type == ReactionType.LIKE
                    }?.let { related ->
                        ieRepository.getLocalContentID(content.id)?.let { contentID ->
                            ieRepository.updateLocalContentTag(
                                localContentID = contentID,
                                prefix = NumLikesTag,
                                value = related.sum
                            )
                        }
                    }
                }
            }?.awaitAll()
            val url = folderSync.tags[LiveGalleryURLTag]
            val eventStatus = folderSync.tags[EventStatusTag]
            val liveStatus = folderSync.tags[LiveStatusTag]
            // Builds the status from the URL, event and live tags; any of them may be absent.
            liveGalleryStatus.postValue(
                LiveGalleryStatus.valueOf(
                    liveURL = url, eventStatus = eventStatus, liveStatus = liveStatus
                )
            )
            sharedVM.load()
            isGettingLiveGalleryStatus = false
        }
    }

    /**
     * Fetches only contents tagged LiveSelected and copies the live selected and rejected tags to
     * local items. Only true values are applied, so the loop never removes a tag.
     */
    fun getLiveGalleryContentStatus(folderID: FolderID): Job {
        return viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            isGettingLiveGalleryContentStatus = false
            logger.error("Failed to getLiveGalleryStatus. error: ", ex)
        }) {
            if (isGettingLiveGalleryContentStatus) return@launch
            isGettingLiveGalleryContentStatus = true
            val tags = buildTags {
                add(LiveSelectedTag, true)
            }
            mutexForLiveStatus.withLock {
                // A full page of 300 items that moved the watermark means more changes may follow,
                // so fetch again
                do {
                    // Saved so the loop condition can tell whether this page moved the watermark.
                    val previousUpdatedDate = lastUpdatedDateForLiveStatus
                    val contentSyncDataList = imagingEdge.getContentList(
                        folderID, updatedDateAfter = lastUpdatedDateForLiveStatus, filterBy = tags
                    )
                    contentSyncDataList.forEach { contentSyncData ->
                        ieRepository.getLocalContentID(contentSyncData.id)?.let { contentID ->

                            if (contentSyncData.tags[LiveSelectedTag] == true) {
                                ieRepository.applyContentTag(
                                    localContentID = contentID,
                                    prefix = LiveSelectedTag,
                                    value = true
                                )
                            }
                            if (contentSyncData.tags[LiveRejectedTag] == true) {
                                ieRepository.applyContentTag(
                                    localContentID = contentID,
                                    prefix = LiveRejectedTag,
                                    value = true
                                )
                            }
                            // Set for each mapped item in turn, so it ends at the date of the last
                            // mapped item in the list. Items with no local ID do not move it.
                            lastUpdatedDateForLiveStatus = contentSyncData.updatedDate
                        }
                    }
                } while (contentSyncDataList.size >= ImagingEdge.GET_CONTENT_LIST_LIMIT &&
                    lastUpdatedDateForLiveStatus != previousUpdatedDate
                )

            }
            sharedVM.load()
            isGettingLiveGalleryContentStatus = false
        }
    }

    /**
     * Only sends the new status to the server; liveGalleryStatus changes only on a later
     * getLiveGalleryStatus call.
     */
    fun updateLiveGalleryStatus(
        folderID: FolderID,
        eventStatus: EventStatus,
        liveStatus: LiveStatus
    ): Job {
        return viewModelScope.launch(CoroutineExceptionHandler { _, ex ->
            logger.error("Failed to updateLiveGalleryStatus. error: ", ex)
        }) {
            imagingEdge.updateLiveGalleryStatus(
                folderID,
                eventStatus = eventStatus,
                liveStatus = liveStatus
            )
        }
    }

    /**
     * Written only by getLiveGalleryStatus, through postValue.
     */
    val liveGalleryStatus = MutableLiveData<LiveGalleryStatus>()

    /**
     * Starts at STOPPED and is never written inside this class.
     */
    val ftpServerStatus = MutableLiveData(FtpServerStatus.STOPPED)
    private var isGettingLiveGalleryStatus = false
    private var isGettingLiveGalleryContentStatus = false
    /**
     * Stays true until loadEditorFolder finds the project folder.
     */
    var isEditor: MutableLiveData<Boolean> = MutableLiveData(true)
    val showEditorDescriptionDialog = MutableLiveData(false)
    /**
     * Not read or written inside this class.
     */
    var isShowedEditorDescriptionDialog = false

    /**
     * Sets isEditor directly and then posts the same value to showEditorDescriptionDialog, so the
     * dialog is requested only for editors. If the folder is not found, both keep their defaults.
     */
    private fun loadEditorFolder(): Job {
        return viewModelScope.launch {
            ieRepository.getFolder(sharedVM.projectID)
                ?.let { folder ->
                    isEditor.value = folder.isEditor()
                    showEditorDescriptionDialog.postValue(isEditor.value)
                }
        }
    }

    /**
     * Starts the editor lookup as soon as the view model is created.
     */
    init {
        loadEditorFolder()
    }
}
