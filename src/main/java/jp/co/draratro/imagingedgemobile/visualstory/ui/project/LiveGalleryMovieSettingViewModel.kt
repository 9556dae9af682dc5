/*
 * Saves a project's live-gallery movie selection as a folder tag in a coroutine and reports the
 * outcome through a single-shot event: null on success, the throwable on failure. Set projectID
 * and movieSelection before calling updateMovieSelection, because both are lateinit.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.LiveMovieSelectionTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID

class LiveGalleryMovieSettingViewModel : ViewModel() {
    var isInitialized = false
    lateinit var projectID: FolderID
    lateinit var movieSelection: LiveGalleryMovieSelection

    val updateMovieSelectionException = SingleLiveEvent<Throwable?>()
    /**
     * Any exception in the block, including a missing project, is logged and posted to the event
     * rather than thrown to the caller.
     */
    fun updateMovieSelection(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to update movie Selection, ", throwable)
        updateMovieSelectionException.postValue(throwable)
    }) {
        // The folder list is refreshed first so the lookup sees current projects; a null lookup
        // aborts before any tag is written.
        ieRepository.fetchFolderList()
        ieRepository.getFolder(projectID) ?: throw ProjectNotExistException()
        ieRepository.updateFolderTag(
            projectID,
            LiveMovieSelectionTag,
            movieSelection
        )
        // The usage log is written only after the success signal is posted.
        updateMovieSelectionException.postValue(null)
        appLogger.write("update_live_gallery_settings") {
            put("project_id", projectID.value)
            put("movie_selection", movieSelection.value)
        }
    }
}
