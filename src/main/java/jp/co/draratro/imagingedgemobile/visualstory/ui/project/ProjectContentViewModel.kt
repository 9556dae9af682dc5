/*
 * Backs a project's content viewer. It holds its own copy of the shared item list, the index of
 * the current item and view and playback flags as LiveData. Tag edits write through the repository
 * or the shared view model. The changed items are then re-read and contentItemList is reassigned
 * so observers redraw. Exclusion and restore report progress through archiveStatus and keep the
 * list in line with isShowArchived. Live gallery deletion and image export post their outcome to
 * their own LiveData, and several actions also write an event to appLogger.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import jp.co.draratro.imagingedgemobile.visualstory.AudioOption
import jp.co.draratro.imagingedgemobile.visualstory.AudioTag
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.ExcludeTag
import jp.co.draratro.imagingedgemobile.visualstory.HighlightTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.MaintenanceException
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID

/**
 * The list is copied from sharedVM once, at construction. Later changes are not observed, so each
 * editing method re-reads the items it touched.
 */
class ProjectContentViewModel(private val sharedVM: ProjectSharedViewModel) :
    ViewModel() {

    /**
     * Success is posted only after the deletion call returns. MaintenanceException is posted for
     * that exception type, and NetworkNotConnect for any other failure except cancellation.
     */
    enum class DeleteContentResult {
        Success,
        MaintenanceException,
        NetworkNotConnect
    }

    enum class ExportResult {
        PREPARE,
        SUCCEEDED,
        FAILED
    }

    /**
     * Set to PROCESSING synchronously before the coroutine starts, so a caller sees the change at
     * once; set to COMPLETED when the list update is done.
     */
    enum class ArchiveState {
        PREPARE,
        PROCESSING,
        COMPLETED
    }

    /**
     * Methods edit this list in place and then assign it back, which is what notifies observers.
     */
    val contentItemList = MutableLiveData<MutableList<LocalContent>>()
    val isFullScreen = MutableLiveData(false)

    /**
     * When true, excluded items stay in the list and are only refreshed; when false, they are
     * removed from it.
     */
    var isShowArchived = false

    // Index of the current content in contentItemList
    val position = MutableLiveData(0)
    val isFocusPointEnabled = MutableLiveData(true)
    val isRetouchPreviewEnabled = MutableLiveData(true)
    val isPlaying = MutableLiveData(false)
    val isMute = MutableLiveData(false)

    var isShowSnackBar = false
    var isUndo = false
    var isAddArchive = false
    /**
     * Records the position last passed to addExcludeTag.
     */
    var excludedPosition = 0
    var archiveContent: LocalContent? = null

    val fetchedProxyImagesMap = MutableLiveData<MutableMap<LocalContentID, Boolean>>()
    /**
     * Posted with postValue because export runs on the IO dispatcher.
     */
    val exportResult = MutableLiveData(ExportResult.PREPARE)
    var archiveStatus = ArchiveState.PREPARE

    val deleteContentResult = MutableLiveData<DeleteContentResult>()

    init {
        // toMutableList makes a separate list, so local inserts and removals do not touch
        // sharedVM.itemList; with no shared value the list starts empty.
        contentItemList.value = sharedVM.itemList.value?.toMutableList() ?: mutableListOf()
        position.value = 0
    }

    fun updateRatingTag(rating: Int) = viewModelScope.launch {
        val currentPosition = position.value!!
        val contentList = contentItemList.value ?: return@launch
        val content = contentList[currentPosition] ?: return@launch
        val localID = content.localID ?: return@launch
        // Joining the shared update first makes the re-read item carry the new rating.
        sharedVM.updateRatingTag(localID, rating).join()
        updateContentListItem().join()
    }

    fun addSelectedTag() = viewModelScope.launch {
        val currentPosition = position.value!!
        val contentList = contentItemList.value ?: return@launch
        val content = contentList[currentPosition] ?: return@launch
        val localID = content.localID ?: return@launch
        // Same sequence as updateRatingTag: shared update, then a refresh of the current item.
        sharedVM.addSelectedTag(localID).join()
        updateContentListItem().join()
    }

    fun removeSelectedTag() = viewModelScope.launch {
        val currentPosition = position.value!!
        val contentList = contentItemList.value ?: return@launch
        val content = contentList[currentPosition] ?: return@launch
        val localID = content.localID ?: return@launch
        sharedVM.removeSelectedTag(localID).join()
        updateContentListItem().join()
    }

    fun addExcludeTag(position: Int) {
        // The position argument shadows the position LiveData inside this method.
        archiveStatus = ArchiveState.PROCESSING
        viewModelScope.launch {
            excludedPosition = position
            val contentList = contentItemList.value ?: return@launch
            val localID = contentList[position].localID
            ieRepository.updateContentTag(localID, ExcludeTag, true)
            // Reloads the shared list so it already reflects the exclusion before the local list
            // changes.
            sharedVM.load().join()
            if (isShowArchived) {
                updateContentListItem().join()
                archiveStatus = ArchiveState.COMPLETED
            } else {
                // Hidden mode: the tagged copy replaces the old one, then the filter drops it. For
                // example, [A, B, C] with position 1 becomes [A, C]. Any other item already tagged
                // excluded is dropped too.
                val newContent = ieRepository.getContent(localID) ?: return@launch
                contentList[position] = newContent

                contentItemList.value = contentList.filter {
                    it.tags[ExcludeTag] != true
                }.toMutableList()
                archiveStatus = ArchiveState.COMPLETED
            }
        }
    }

    fun removeExcludeTag(position: Int, contentId: LocalContentID) {
        archiveStatus = ArchiveState.PROCESSING
        viewModelScope.launch {
            // Remove Exclude Tag from content
            ieRepository.removeContentTags(contentId, *arrayOf(ExcludeTag))
            // Reload All Content
            sharedVM.load().join()
            val newContent = ieRepository.getContent(contentId) ?: return@launch

            // In archived view the item never left the list, so it is replaced in place. In hidden
            // view it was filtered out, so it is inserted back at position: [A, C] with position 1
            // becomes [A, B, C].
            if (isShowArchived) {
                // Replace with new data
                val contentList = contentItemList.value ?: return@launch
                contentList[position] = newContent
                contentItemList.value = contentList
            } else {
                // The restored item becomes the shared selection.
                sharedVM.selectedItemID = newContent.localID
                contentItemList.value?.apply {
                    add(position, newContent)
                }
                // add mutated the list in place, so the same list is assigned again to trigger
                // observers.
                contentItemList.value = contentItemList.value
            }

            archiveStatus = ArchiveState.COMPLETED
        }
    }

    /**
     * Failures reach the handler instead of crashing. Cancellation posts nothing, but every
     * failure, cancellation included, is logged.
     */
    fun deleteLiveGalleryContent(contentId: ContentID) = viewModelScope.launch(
        CoroutineExceptionHandler { _, throwable ->
            if (throwable is MaintenanceException) {
                deleteContentResult.postValue(DeleteContentResult.MaintenanceException)
            } else if (throwable is CancellationException) {
                // NOP
            } else {
                deleteContentResult.postValue(DeleteContentResult.NetworkNotConnect)
            }
            logger.error("Delete livegallery content failed", throwable)
        }
    ) {
        imagingEdge.deleteLiveGalleryContent(sharedVM.projectID, contentId)
        deleteContentResult.postValue(DeleteContentResult.Success)

        appLogger.write("reject_live_gallery_content") {
            put("project_id", sharedVM.projectID.value)
            put("image_id", contentId.value)
        }
    }

    /**
     * Fetches the content list through sharedVM first, so the refresh of the current item sees
     * fresh data.
     */
    fun updateLiveGalleryIcon() = viewModelScope.launch {
        sharedVM.fetchContentList().join()
        updateContentListItem().join()
    }

    /**
     * Replaces the item at the current position with a fresh repository copy. Callers join on the
     * returned Job when they need the refresh to finish first.
     */
    fun updateContentListItem() = viewModelScope.launch {
        val currentPosition = position.value!!
        val contentList = contentItemList.value ?: return@launch
        val localID = contentList[currentPosition].localID
        val newContent = ieRepository.getContent(localID) ?: return@launch
        contentList[currentPosition] = newContent
        contentItemList.value = contentList
    }

    /**
     * true adds HighlightTag and false removes it. The log event uses the repository's content ID,
     * or an empty string when there is none.
     */
    fun setContentHighlightTag(id: LocalContentID, value: Boolean) = viewModelScope.launch {
        if (value) {
            ieRepository.updateContentTag(id, HighlightTag, true)
        } else {
            ieRepository.removeContentTags(id, *arrayOf(HighlightTag))
        }
        val imageID = ieRepository.getContentID(id)
        appLogger.write("update_highlight_image") {
            put("project_id", sharedVM.projectID.value)
            put("image_id", imageID?.value ?: "")
            put("value", value)
            put("screen", 4)
        }
        // Not joined, and it refreshes the item at the current position, which need not be the
        // item identified by id.
        updateContentListItem()
    }

    fun setContentCoverTag(id: LocalContentID, value: Boolean) = viewModelScope.launch {
        // Before tagging id, CoverTag is cleared from every project item that has it. Visible
        // copies are refreshed, so at most one item carries the tag. For example, if C was the
        // cover and A is chosen, C loses the tag and its list copy is replaced, then A is tagged.
        if (value) {
            var index: Int
            val itemList = ieRepository.getContentList(sharedVM.projectID) ?: return@launch
            itemList.filter { v: LocalContent ->
                v.tags[CoverTag] == true
            }.forEach {
                ieRepository.removeContentTags(it.localID, *arrayOf(CoverTag))
                index =
                    contentItemList.value?.indexOfFirst { x -> x.localID == it.localID } ?: -1

                if (index != -1) {
                    val updatedItem =
                        ieRepository.getContent(it.localID) ?: return@forEach
                    // This edits in place without notifying observers; the updateContentListItem
                    // call at the end reassigns the list.
                    contentItemList.value!![index] = updatedItem
                }
            }
            ieRepository.updateContentTag(id, CoverTag, true)
        } else {
            ieRepository.removeContentTags(id, *arrayOf(CoverTag))
        }
        val imageID = ieRepository.getContentID(id)
        appLogger.write("update_cover_image") {
            put("project_id", sharedVM.projectID.value)
            put("image_id", imageID?.value ?: "")
            put("value", value)
            put("screen", 4)
        }
        updateContentListItem()
    }

    fun setContentMuteTag(id: LocalContentID, value: Boolean) = viewModelScope.launch {
        if (value) {
            // None means Mute
            ieRepository.updateContentTag(id, AudioTag, AudioOption.None)
        } else {
            // Removing AudioTag takes the item out of the muted state.
            ieRepository.removeContentTags(id, *arrayOf(AudioTag))
        }
        updateContentListItem()
        val contentID = ieRepository.getContentID(id)
        appLogger.write("select_no_sound") {
            put("project_id", sharedVM.projectID.value)
            put("image_id", contentID?.value ?: "")
            put("is_selected", value)
        }
    }

    fun export(localId: LocalContentID, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A missing retouched bitmap is turned into FailedExportRetouchImage, so it ends
                // in the same FAILED result as a missing source file.
                val bitmap = sharedVM.getRetouchedProxyImage(localId)
                    ?: throw FailedExportRetouchImage()

                // May throw SrcFileNullException, which the first catch turns into FAILED.
                exportRetouchedImage(context, localId, bitmap)

                exportResult.postValue(ExportResult.SUCCEEDED)
                val contentID = ieRepository.getContentID(localId)
                appLogger.write("export_image") {
                    put("project_id", sharedVM.projectID.value)
                    put("image_id", contentID?.value ?: "")
                }
            } catch (e: SrcFileNullException) {
                logger.debug("srcFile is null")
                exportResult.postValue(ExportResult.FAILED)
            } catch (e: FailedExportRetouchImage) {
                logger.debug("export failed")
                exportResult.postValue(ExportResult.FAILED)
            }
        }
    }
}
