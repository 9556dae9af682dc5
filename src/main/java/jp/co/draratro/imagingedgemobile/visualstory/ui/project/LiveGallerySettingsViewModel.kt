/*
 * Backs a project's live-gallery settings screen, running its server calls as coroutines in
 * viewModelScope and publishing results through LiveData. load reads the project folder once,
 * derives the gallery status from its URL, event-status and live-status tags, and posts it along
 * with the remaining count and the movie selection. publishLiveUrl, deleteContents and
 * restartLiveGallery share the isOperationStarted flag, so once one of them has started, later
 * calls return without doing anything. Each posts true to isOperationSuccess when it finishes, or
 * posts its exception to operationException. projectID must be set first: load quietly stops
 * without it, and the operations fail through their handlers.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.EventStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveGalleryURLTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveMovieSelectionTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveStatusTag
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.isOwner
import jp.co.draratro.imagingedgemobile.visualstory.isShared
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryStatus
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import net.draratro.imagingedge.EventStatus
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.LiveGalleryURL
import net.draratro.imagingedge.LiveStatus
import net.draratro.imagingedge.get

class LiveGallerySettingsViewModel : ViewModel() {
    var projectID: FolderID? = null
    /**
     * Never reset, so load does its work at most once per ViewModel instance.
     */
    var isLoadStarted = false
    var isOperationStarted = false
    /**
     * Set only at the very end of load, so it stays false until every earlier step has completed,
     * and for good if any of them throws.
     */
    var isEditor = false
    val project = MutableLiveData<Folder>()
    /**
     * Shows 0 until load or publishLiveUrl posts the count from the server.
     */
    val liveGalleryRemainingNumber = MutableLiveData(0)
    val liveGalleryURL = MutableLiveData<LiveGalleryURL?>(null)
    val liveGalleryStatus = MutableLiveData<LiveGalleryStatus>()
    val liveMovieSelection = MutableLiveData<LiveGalleryMovieSelection>()
    val operationException = MutableLiveData<Throwable?>(null)
    val isOperationSuccess = MutableLiveData<Boolean?>(null)

    fun load(passwordVM: LiveGalleryPasswordViewModel) =
        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to load project (ID=$projectID)", throwable)
        }) {
            // The flag is checked and set before the first suspending call, so a second load
            // issued during the fetch returns at once.
            if (isLoadStarted) return@launch
            isLoadStarted = true
            val id = projectID ?: return@launch

            // Refreshes the repository's folder list so that getFolder below reads current tags.
            ieRepository.fetchFolderList()

            val folder = ieRepository.getFolder(id) ?: return@launch
            project.postValue(folder)

            // The password is fetched for unshared folders and for folders the user owns; a shared
            // folder owned by someone else skips it.
            if (!folder.isShared() || folder.isOwner()) passwordVM.fetchPassword()

            val num = imagingEdge.getLiveGalleryRemainingNumber()
            val url = folder.tags[LiveGalleryURLTag]
            val eventStatus = folder.tags[EventStatusTag]
            val liveStatus = folder.tags[LiveStatusTag]
            liveGalleryRemainingNumber.postValue(num)
            liveGalleryURL.postValue(url)
            val status = LiveGalleryStatus.valueOf(url, eventStatus, liveStatus)
            liveGalleryStatus.postValue(status)

            // With no stored selection tag, the default is ALL only when no URL has been created;
            // for example, an existing URL with no tag yields NOT_DELIVERY.
            val selection = folder.tags[LiveMovieSelectionTag] ?: if (status == LiveGalleryStatus.URL_NOT_CREATED)
                LiveGalleryMovieSelection.ALL else LiveGalleryMovieSelection.NOT_DELIVERY
            liveMovieSelection.postValue(selection)

            subscriptionManager.fetchSubscriptionStatusFromServer()

            isEditor = folder.isEditor()
        }

    fun publishLiveUrl() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to publish url, ", throwable)
        operationException.postValue(throwable)
    }) {
        if (isOperationStarted) return@launch
        isOperationStarted = true

        imagingEdge.publishLiveGalleryUrl(projectID!!)
        val folder = ieRepository.getFolder(projectID!!)!!
        // Stores ALL when no selection has been saved, so the refreshed folder reports ALL instead
        // of falling back to the NOT_DELIVERY default that applies once a URL exists.
        if (folder.tags[LiveMovieSelectionTag] == null) {
            ieRepository.updateFolderTag(projectID!!, LiveMovieSelectionTag, LiveGalleryMovieSelection.ALL)
        }

        // The refetch has to come before the read below, or the newly published URL tag would be
        // missing.
        ieRepository.fetchFolderList()

        val newFolder = ieRepository.getFolder(projectID!!)!!
        val num = imagingEdge.getLiveGalleryRemainingNumber()
        val url = newFolder.tags[LiveGalleryURLTag]
        val eventStatus = newFolder.tags[EventStatusTag]
        val liveStatus = newFolder.tags[LiveStatusTag]
        liveGalleryRemainingNumber.postValue(num)
        liveGalleryURL.postValue(url)
        val status = LiveGalleryStatus.valueOf(url, eventStatus, liveStatus)
        liveGalleryStatus.postValue(status)

        val selection = newFolder.tags[LiveMovieSelectionTag] ?: if (status == LiveGalleryStatus.URL_NOT_CREATED)
            LiveGalleryMovieSelection.ALL else LiveGalleryMovieSelection.NOT_DELIVERY
        liveMovieSelection.postValue(selection)

        isOperationSuccess.postValue(true)
    }

    fun deleteContents() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to delete contents, ", throwable)
        operationException.postValue(throwable)
    }) {
        if (isOperationStarted) return@launch
        isOperationStarted = true

        // Reads the status last posted by load; while a live is running, its live status is set to
        // END before the contents are deleted.
        if (liveGalleryStatus.value == LiveGalleryStatus.START_LIVE) {
            imagingEdge.updateLiveGalleryStatus(projectID!!, EventStatus.START, LiveStatus.END)
        }
        imagingEdge.deleteLiveGalleryContents(projectID!!)

        isOperationSuccess.postValue(true)
    }

    fun restartLiveGallery() = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to restart live gallery, ", throwable)
        operationException.postValue(throwable)
    }) {
        if (isOperationStarted) return@launch
        isOperationStarted = true

        // Sends START with END whatever the current status is, then rereads the tags to post the
        // new status; the remaining count and URL are not posted again.
        imagingEdge.updateLiveGalleryStatus(projectID!!, EventStatus.START, LiveStatus.END)

        ieRepository.fetchFolderList()

        val newFolder = ieRepository.getFolder(projectID!!)!!
        val url = newFolder.tags[LiveGalleryURLTag]
        val eventStatus = newFolder.tags[EventStatusTag]
        val liveStatus = newFolder.tags[LiveStatusTag]
        liveGalleryStatus.postValue(LiveGalleryStatus.valueOf(url, eventStatus, liveStatus))

        isOperationSuccess.postValue(true)
    }
}
