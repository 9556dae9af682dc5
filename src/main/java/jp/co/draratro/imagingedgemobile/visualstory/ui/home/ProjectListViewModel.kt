/*
 * Holds the home screen's project list and runs repository, license and deletion calls in
 * viewModelScope, reporting results through LiveData. load reads the local folder list. fetch
 * first fixes dirty contents of every local folder, syncs with the server and then reads the list
 * again. Both sort with sortedForView and then make sure the import destination points at an
 * existing project. checkEnableCreate and delete track their progress in the isCheckStarted and
 * isStartDeleted flags and post their outcome or error for the screen to observe.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.home

import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.get
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.DeleteProjectResult
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.MaintenanceException

/**
 * Because sortedByDescending is stable, the second sort decides the order by opening date and the
 * first only breaks ties by creation date. For example, A (opening 5th, created 1) and B (opening
 * 5th, created 3) become B, A. A folder without an opening date sorts after both.
 */
internal fun List<Folder>.sortedForView(): List<Folder> {
    return sortedByDescending { it.createdDate }.sortedByDescending { it.tags[OpeningDateTag] }
}

class ProjectListViewModel : ViewModel() {
    val projects = MutableLiveData<List<Folder>>()
    /**
     * Once set, this flag makes checkEnableCreate return at once; nothing here resets it.
     */
    var isCheckStarted = false
    /**
     * True while delete is running; it is cleared on both success and failure.
     */
    var isStartDeleted = false
    val isEnableCreate = MutableLiveData<Boolean>()
    val checkEnableException = MutableLiveData<Throwable>()
    val deleteProjectResult = MutableLiveData<DeleteProjectResult>()

    /**
     * Get project List(local).
     */
    fun load() = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to get project list", throwable)
        }
    ) {
        // viewModelScope runs on the main thread, so value is set directly, and
        // setImportDestinationIfNeed can read it right away.
        projects.value = ieRepository.getFolderList().sortedForView()
        // If Import destination is not exists, set Import destination.
        setImportDestinationIfNeed()
    }

    /**
     * Get project List(server).
     */
    fun fetch() = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to fetch project list", throwable)
        }
    ) {
        // Dirty contents of each local folder are fixed before the server list is fetched.
        ieRepository.getFolderList().forEach {
            ieRepository.fixDirtyContents(it.id)
        }
        ieRepository.fetchFolderList()
        projects.value = ieRepository.getFolderList().sortedForView()
        setImportDestinationIfNeed()
    }

    fun requestStorageUsageUpdate() = viewModelScope.launch {
        val userID = userInfoStorage.userID ?: return@launch
        try {
            imagingEdge.getStorageUsage(userID)
        } catch (e: Exception) {
            logger.error("Failed to get storage usage", e)
        }
    }

    fun fetchLicense() = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to fetch license info: ", throwable)
        }
    ) {
        subscriptionManager.fetchSubscriptionStatusFromServer()
    }

    /**
     * Check project count.
     */
    fun checkEnableCreate() = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to check project count", throwable)
            // The error is also posted so the screen can react, not only logged.
            this@ProjectListViewModel.checkEnableException.postValue(throwable)
        }
    ) {
        if (isCheckStarted) return@launch
        isCheckStarted = true

        ieRepository.fetchFolderList()
        // Projects for which isEditor is true are not counted against the project limit.
        val list = ieRepository.getFolderList().filter {
            !it.isEditor()
        }
        subscriptionManager.fetchSubscriptionStatusFromServer()
        // For example, with a limit of 3, two counted projects allow creating another and three do
        // not.
        isEnableCreate.postValue(list.size < subscriptionManager.maxNumOfProjects)
    }

    fun delete(projectID: FolderID) = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        if (throwable is MaintenanceException) {
            // A maintenance error is reported separately; any other error except cancellation is
            // reported as no network connection.
            deleteProjectResult.postValue(DeleteProjectResult.MaintenanceException)
        } else if (throwable !is CancellationException) {
            deleteProjectResult.postValue(DeleteProjectResult.NetworkNotConnect)
        }
        isStartDeleted = false
        logger.error("Failed to delete project", throwable)
    }) {
        isStartDeleted = true
        ieRepository.deleteFolder(projectID)
        deleteProjectResult.postValue(DeleteProjectResult.Success)
        isStartDeleted = false
    }

    private fun setImportDestinationIfNeed() {
        val destination = appPrefs.importDestination
        // The non-null assertion holds because both callers assign projects.value just before this
        // call.
        val ids = projects.value!!.map { it.id }

        // A missing or stale destination falls back to the first project in sorted order, or to
        // null when the list is empty.
        if (destination == null || destination !in ids) appPrefs.importDestination = ids.firstOrNull()
    }
}
