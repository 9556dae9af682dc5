package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.image.Orientation
import jp.co.draratro.imagingedgemobile.image.rotated
import jp.co.draratro.imagingedgemobile.visualstory.AnalysedEventDataTag
import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.HighlightTag
import jp.co.draratro.imagingedgemobile.visualstory.RatingTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager
import jp.co.draratro.imagingedgemobile.visualstory.tryFetchFolderRetouchParam
import jp.co.draratro.imagingedgemobile.visualstory.getFolderRetouchParam
import jp.co.draratro.imagingedgemobile.visualstory.gallery.Scene
import jp.co.draratro.imagingedgemobile.visualstory.gallery.getEvents
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.DataGrouping
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.GalleryTab
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.gallery.ScreenView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.LocalContent
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.repository.OrientationField
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.retouch

/**
 * Description: ViewModel shared by the screens of a project
 *   The Project view model stores all the data for the project itself, such as
 *   current screen being displayed, counts of selections, images, etc.
 */
class ProjectSharedViewModel() : ViewModel() {

    var folder: Folder? = null

    /**
     * Constructor setting the ID of the project,
     *   then loading its content and reloading it every second
     */
    constructor(projectID: FolderID) : this() {
        this.projectID = projectID
        ieRepository.setHighPriorityFolder(projectID)

        viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
            logger.error("Failed to load project content", throwable)
        }) {
            // Order matters: unfilteredList must be set before restoreAnalysedEvents, because
            // updateUnfilteredEventData reads it. isDataInitialised turns true only after the
            // stored events are restored.
            val sorted = getLatestSortedData()
            updateUnfilteredCounts(sorted)
            unfilteredList.value = sorted

            restoreAnalysedEvents()

            isDataInitialised.value = true

            loadContent()

            // The loop polls once a second until viewModelScope is cancelled in onCleared. An
            // exception anywhere in this block goes to the handler above and ends the polling.
            while (true) {
                delay(1_000)
                loadContent()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the priority set in the constructor, so this folder stops being favoured once the
        // screen is gone.
        ieRepository.setHighPriorityFolder(null)
    }

    lateinit var projectID: FolderID
        private set

    var screenView: ScreenView = ScreenView.ELSE

    var dataGrouping = DataGrouping.TIME
    var galleryTab = GalleryTab.ALL

    var isProcessingFiltering = false
    var shouldAutoAnalyseEvents = false
    val displayName = MutableLiveData("")
    val isDataInitialised = MutableLiveData(false)

    // Lists to display
    val unfilteredList = MutableLiveData<List<LocalContent>>()
    val unfilteredEventData = MutableLiveData<Map<Scene, List<LocalContent>>>()
    val eventData = MutableLiveData<Map<Scene, List<LocalContent>>>()
    val itemList = MutableLiveData<List<LocalContent>>()

    // Number of items in each display
    val countAll = MutableLiveData(0)
    val countDelivery = MutableLiveData(0)
    private var countUnfilteredDelivery = 0
    private var countUnfilteredMovieDelivery = 0
    var countUncategorized = 0

    fun getCover(): LocalContent? {
        val list = unfilteredList.value ?: return null
        return list.find { it.tags.get(SelectedTag) == true && it.tags.get(CoverTag) == true }
    }

    // Content to seek to, cleared once consumed
    private var contentToSeekID: LocalContentID? = null
    var selectedItemID: LocalContentID? = null

    /**
     * Page code written to analytics as "displayed_page": null outside the project screens, 4 for
     * content, 3 for the delivery tab, 2 for event grouping and 1 for time grouping. The delivery
     * tab takes precedence over the grouping.
     */
    private val screenValue: Int?
        get() {
            return when (screenView) {
                ScreenView.ELSE -> null
                ScreenView.CONTENT -> 4
                ScreenView.GALLERY -> when {
                    galleryTab == GalleryTab.DELIVERY -> 3
                    else -> when (dataGrouping) {
                        DataGrouping.EVENT -> 2
                        DataGrouping.TIME -> 1
                    }
                }
            }
        }

    val autoRetouchParam = MutableLiveData<RetouchParam?>(null)
    val isSyncingContentList = MutableLiveData(false)

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // ImageEdge related code
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Fetch proxy image to IE local storage
     *
     * @param id : ID of the content to fetch proxy image
     *
     * @return Result of fetchProxyImage.
     *     If fetched adequately, return true, otherwise return false.
     */
    suspend fun fetchProxyImage(id: LocalContentID): Boolean = try {
        // Fetch proxy image to IE local storage
        ieRepository.fetchContentResource(id, ResourceKind.PROXY)
        true
    } catch (e: Exception) {
        logger.debug("Failed to fetch proxy image for ID: $id", e)
        false
    }

    /**
     * Get the thumbnail version of the content image
     *
     * @param id : ID of the content to fetch
     * @return Result of the thumbnail image.
     *  Return Bitmap object if successful, otherwise return null.
     */
    suspend fun getThumbnail(id: LocalContentID): Bitmap? {
        val file = ieRepository.getContentResource(id, ResourceKind.THUMBNAIL_400) ?: return null
        return BitmapFactory.decodeFile(file.path)
    }

    /**
     * Get the proxy version of the content image
     *
     * @param id : ID of the content to fetch
     *
     * @return Result of the proxy image.
     *     Return Bitmap object if successful, otherwise return null.
     */
    suspend fun getProxyImage(id: LocalContentID): Bitmap? {
        val content = ieRepository.getContent(id) ?: return null
        // Content without an orientation in its metadata is treated as upright.
        val orientation = content.metadata.get(OrientationField) ?: Orientation.NORMAL
        val file = ieRepository.getContentResource(id, ResourceKind.PROXY) ?: return null
        val bitmap = BitmapFactory.decodeFile(file.path)
        return bitmap.rotated(orientation)
    }

    /**
     * Get proxy image. If could not get proxy image, get thumbnail image
     *
     * @param id ： ID of the content to get proxy image / thumbnail image
     *
     * @return Result of thumbnail image or proxy image.
     *   Return proxy version of content image if fetched adequately,
     *   otherwise return thumbnail version.
     */
    suspend fun getImage(id: LocalContentID): Bitmap? = getProxyImage(id) ?: getThumbnail(id)

    /**
     * Retouch the thumbnail version of the content image
     *
     * @param id : ID of the content to update
     *
     * @return Result of retouched thumbnail version of content image.
     *  Return retouched thumbnail version of content image,
     *  or the thumbnail version before retouching if failed.
     */
    suspend fun getRetouchedThumbnail(id: LocalContentID): Bitmap? =
        getThumbnail(id)?.let { bitmap ->
            getRetouchParam(id)?.let { retouchParam ->
                getRetouchedBitmap(bitmap, retouchParam)
            } ?: bitmap
        }

    /**
     * Retouch the proxy version of the content image
     *
     * @param id : ID of the content to update
     *
     * @return Result of retouched proxy version of content image.
     *  Return retouched proxy version of content image,
     *  or the proxy version before retouching if failed.
     */
    suspend fun getRetouchedProxyImage(id: LocalContentID): Bitmap? {
        val proxyImage = getProxyImage(id) ?: return null
        // Without a param the unretouched proxy is returned as is.
        val retouchParam = getRetouchParam(id) ?: return proxyImage
        return getRetouchedBitmap(proxyImage, retouchParam)
    }

    private suspend fun getRetouchedBitmap(bitmap: Bitmap, retouchParam: RetouchParam): Bitmap {
        return try {
            val result = withContext(Dispatchers.Default) {
                retouch(bitmap, retouchParam)
            }
            // The input bitmap is recycled only when retouching succeeds. On failure the same
            // bitmap is returned, so in either case callers must use only the returned bitmap.
            bitmap.recycle()
            result
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * Get the retouch param to apply to the content
     *
     * @param localContentID : ID of the content to get the retouch param
     *
     * @return The content's own RetouchParam if it has one,
     *    otherwise the auto retouch param if auto retouch is enabled, otherwise null.
     */
    suspend fun getRetouchParam(localContentID: LocalContentID): RetouchParam? {
        val contentRetouch = getContentRetouch(localContentID)
        if (contentRetouch != null) {
            return contentRetouch
        }

        // The content's own retouch param always takes precedence. The auto param applies only
        // when the project folder has auto retouch enabled.
        return if (isAutoRetouchEnable(projectID)) autoRetouchParam.value else null
    }

    /**
     * Get the ContentRetouch param for the specified content
     *
     * @param localContentID : ID of the content to get Retouch param
     *
     * @return Result of RetouchParam
     *  Return RetouchParam object if getting RetouchParam is successful
     */
    private suspend fun getContentRetouch(localContentID: LocalContentID): RetouchParam? {
        val retouchParmFile =
            ieRepository.getContentResource(localContentID, ResourceKind.RETOUCH_PARAM) ?: return null
        val json = try {
            retouchParmFile.readText()
        } catch (e: Exception) {
            logger.error("Failed to getContentRetouch. localContentID: $localContentID", e)
            return null
        }
        return RetouchParam.fromJson(json)
    }

    /**
     * Determine whether auto retouch is eanbled or not
     *
     * @param folderID : ID of the folder containing content to get Retouch param
     *
     * @return whether auto retouch is eanbled or not
     *   If auto retouch is enabled, AutoRetouchTag is included.
     */
    private suspend fun isAutoRetouchEnable(folderID: FolderID): Boolean {
        return ieRepository.getFolder(folderID)?.tags?.get(AutoRetouchTag)?.isEnable ?: false
    }

    /**
     * Fetch the RetouchParam for the project folder
     *
     * @return Job
     *
     * @Postcondition Update the RetouchParam object for the project folder
     */
    fun fetchAutoRetouchParam() = viewModelScope.launch {
        // The stored param is read even when the fetch fails, so a previously stored value is
        // still used.
        ieRepository.tryFetchFolderRetouchParam(projectID)
        autoRetouchParam.value = ieRepository.getFolderRetouchParam(projectID)
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Selection related logic
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Update content's rating tag
     */
    fun updateRatingTag(localId: LocalContentID, value: Int) = viewModelScope.launch {
        // The page is read before any suspension, so the log records the screen the action came
        // from, not the one shown when the update finishes.
        val displayedPage = screenValue
        ieRepository.updateContentTag(localId, RatingTag, value)
        loadContent()

        val contentID = ieRepository.getContentID(localId)
        appLogger.write("update_image_rating") {
            put("project_id", projectID.value)
            put("content_id", contentID.toString())
            put("rating", value)
            put("displayed_page", displayedPage)
        }
    }

    /*
     * Is there capacity to add more selected tags?
     * (Limited by number of images permitted for the respective plan)
     */
    fun canAddSelectedTag(): Boolean {
        // folder stays null until fetchContentList has run, and until then no selection is
        // allowed.
        val evaluationFolder = folder ?: return false
        val maxNum = subscriptionManager.getMaxNumOfImages(evaluationFolder)
        // The limit is checked against the unfiltered count, so filters in the gallery do not
        // change how many more items can be selected.
        return countUnfilteredDelivery < maxNum
    }

    /*
     * Is there capacity to add more selected movie tags?
     * (Limited by number of movies permitted for the respective plan)
     */
    fun canAddSelectedTagVideo(): Boolean {
        val evaluationFolder = folder ?: return false
        val maxNum = subscriptionManager.getMaxNumOfMovies(evaluationFolder)
        return countUnfilteredMovieDelivery < maxNum
    }

    fun addSelectedTag(localId: LocalContentID) = viewModelScope.launch {
        val displayedPage = screenValue
        ieRepository.updateContentTag(localContentID = localId, prefix = SelectedTag, value = true)
        loadContent()

        val contentID = ieRepository.getContentID(localId)
        appLogger.write("select_image") {
            put("project_id", projectID.value)
            put("content_id", contentID.toString())
            put("selected", true)
            put("displayed_page", displayedPage)
        }
    }

    /**
     * Remove tags for this image
     */
    fun removeSelectedTag(localId: LocalContentID) = viewModelScope.launch {
        val displayedPage = screenValue
        // Deselecting also clears the cover and highlight tags. getCover only accepts content that
        // is both selected and tagged as cover.
        ieRepository.removeContentTags(localId, SelectedTag, CoverTag, HighlightTag)
        loadContent()

        val contentID = ieRepository.getContentID(localId)
        appLogger.write("select_image") {
            put("project_id", projectID.value)
            put("content_id", contentID.toString())
            put("selected", false)
            put("displayed_page", displayedPage)
        }
    }

    /**
     * Update contents BestShot tag
     */
    fun setHighlightTag(localId: LocalContentID, value: Boolean) = viewModelScope.launch {
        val displayedPage = screenValue
        if (value) {
            ieRepository.updateContentTag(localContentID = localId, prefix = HighlightTag, value = true)
        } else {
            ieRepository.removeContentTags(localId, HighlightTag)
        }
        loadContent()

        val contentID = ieRepository.getContentID(localId)
        appLogger.write("update_highlight_image") {
            put("project_id", projectID.value)
            put("content_id", contentID.toString())
            put("highlight", value)
            put("displayed_page", displayedPage)
        }
    }

    /**
     * Update contents Cover tag
     */
    fun setCoverTag(localId: LocalContentID, value: Boolean) = viewModelScope.launch {
        val displayedPage = screenValue
        if (value) {
            // Every existing cover is cleared before the new one is tagged, which keeps a single
            // cover per project.
            val contentList = ieRepository.getContentList(projectID)
            contentList?.filter { it.tags[CoverTag] == true }
                    ?.forEach { ieRepository.removeContentTags(it.localID, CoverTag) }
            ieRepository.updateContentTag(localContentID = localId, prefix = CoverTag, value = true)
        } else {
            ieRepository.removeContentTags(localId, CoverTag)
        }
        loadContent()

        val contentID = ieRepository.getContentID(localId)
        appLogger.write("update_cover_image") {
            put("project_id", projectID.value)
            put("content_id", contentID.toString())
            put("cover", value)
            put("displayed_page", displayedPage)
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Gallery related logic
    ///////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Switch on UI display for selected tab
     */
    fun tabSwitch(targetTab: GalleryTab) {
        this.galleryTab = targetTab
    }

    /**
     * Recompute, sort, and save event data for unfiltered content
     *
     * @Postcondition
     * - unfilteredEventData is updated with fresh data
     */
    fun generateUnfilteredEventData() {
        // Uncategorized content is counted only by updateUnfilteredEventData, so a full
        // regeneration resets the count to zero.
        countUncategorized = 0
        val unfilteredList = unfilteredList.value
        val results = getEvents(ungroupedData = unfilteredList)
        val (newEventData, eventDataSummary) = results
        appLogger.write("refresh_event_scene") {
            put("project_id", projectID.value)
            put("result", eventDataSummary)
        }

        unfilteredEventData.value = newEventData
        saveAnalysedEvents(newEventData)
    }

    /**
     * Update filtered Event data with any unfiltered content not already represented
     *
     * @Precondition
     * - unfilteredList is populated with data from IE
     * - unfilteredEventData is populated with data and ready to be augmented
     */
    internal fun updateUnfilteredEventData() {
        val unfilteredList = unfilteredList.value ?: emptyList()
        val unfilteredEventData = this.unfilteredEventData.value ?: emptyMap()

        // Check what we haven't handled yet
        val categorised = unfilteredEventData.filterKeys { it != Scene.UNCATEGORIZED }
        val categorisedContent = categorised.flatMap { scenes -> scenes.value }
        val categorisedIds = categorisedContent.map { content -> content.localID }.toHashSet()
        val uncategorised = mutableListOf<LocalContent>()

        val trulyUncategorised = mutableListOf<LocalContent>()

        // Content already placed in a categorised scene goes into `uncategorised`, which is the
        // list re-run through getEvents; content in no categorised scene goes into
        // `trulyUncategorised`. For example, scenes holding A and B with a list of A, B and C
        // re-run events over A and B, and C lands in the UNCATEGORIZED bucket, so the count is 1.
        unfilteredList.forEach { content ->
            if (categorisedIds.contains(content.localID)) {
                uncategorised.add(content)
            } else {
                trulyUncategorised.add(content)
            }
        }

        // Regenerate Event data
        val results = getEvents(ungroupedData = uncategorised)
        val (newScenes, eventDataSummary) = results
        appLogger.write("refresh_event_scene") {
            put("project_id", projectID.value)
            put("result", eventDataSummary)
        }

        // Put our uncategorized content into it's special bucket
        newScenes[Scene.UNCATEGORIZED] = trulyUncategorised
        countUncategorized = trulyUncategorised.size

        this.unfilteredEventData.value = newScenes
    }

    /**
     * Store latest event data with applied filters applied
     */
    fun updateEventData(filteredData: Map<Scene, List<LocalContent>>) {
        this.eventData.value = filteredData

        var count = 0
        // Total is the sum over all scenes. For example, scenes with 2, 5 and 0 items give 7.
        this.eventData.value?.values?.forEach { count += it.size }
        updateCountActiveTab(DataGrouping.EVENT, count)
    }

    /**
     * Store latest time data with filters applied
     */
    fun updateTimeData(filteredData: List<LocalContent>) {
        itemList.value = filteredData
        updateCountActiveTab(DataGrouping.TIME, filteredData.size)
    }

    /**
     * Update selection counts for screen that is not active
     * (the non displayed tab in the Gallery)
     * When the user switches to that screen this update will be used
     * until the next comprehensive update
     */
    fun updateCountInactiveTab(count: Int) {
        // This writes to the counter of the tab that is not shown.
        when (galleryTab) {
            GalleryTab.ALL -> countDelivery.value = count
            GalleryTab.DELIVERY -> countAll.value = count
            else -> {}
        }
    }

    /**
     * Make a call through the repository to get a fresh list of content
     * for the current project (this is a slow call)
     */
    fun fetchContentList(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to fetch content list", throwable)
        // postValue is used because it may be called from any thread, whereas setting value
        // requires the main thread.
        isSyncingContentList.postValue(false)
    }) {
        isSyncingContentList.value = true

        folder = ieRepository.getFolder(projectID)
        ieRepository.fetchContentList(projectID)
        val remoteContentCount = ieRepository.remoteContentCount
        appLogger.write("content_sync_number") {
            put("project_id", projectID.value)
            put("remote_content_count", remoteContentCount)
        }

        // Syncing is cleared before reloading, so the UI stops showing the sync state even while
        // the reload is still running.
        isSyncingContentList.value = false
        loadContent()
        appLogger.write("finish_content_sync") {
            put("project_id", projectID.value)
        }
    }

    /**
     * Load the content of the current project
     */
    fun load(): Job = viewModelScope.launch {
        loadContent()
    }

    /**
     * Actually load the content
     */
    private suspend fun loadContent() {
        val folder = ieRepository.getFolder(projectID)
        displayName.value = folder?.displayName

        val sorted = getLatestSortedData()
        updateUnfilteredCounts(sorted)

        // An empty result never replaces a list already shown. Equal lists are not re-posted, so
        // observers are not notified on every one-second poll when nothing changed.
        if (sorted.isNotEmpty() && unfilteredList.value != sorted) {
            viewModelScope.launch {
                unfilteredList.value = sorted
            }
        }
    }

    /**
     * Get content list for current project id sorted by latest date and time
     *
     * @return List of sorted content
     */
    private suspend fun getLatestSortedData(): List<LocalContent> {
        return (ieRepository.getContentList(projectID) ?: emptyList())
                .sortedWith(compareBy<LocalContent> { it.recordedDate?.toLocalDateTime() ?: it.recordedDateLocalTime }.thenBy { it.name })
    }

    /**
     * Get count of unfiltered content marked for delivery
     *
     * @Precondition
     * List of new content is provided
     *
     * @Postcondition
     * - internal count of selections, including movies, is updated
     */
    private fun updateUnfilteredCounts(sorted: List<LocalContent>) {
        // This counts every selected item, videos included. The movie count is the videos-only
        // subset, so a selected video counts toward both limits.
        countUnfilteredDelivery = sorted.count { it.tags[SelectedTag] == true }
        countUnfilteredMovieDelivery = sorted.count { it.isVideo() && it.tags[SelectedTag] == true }
    }

    /**
     * Update the count of the active tab if the provided grouping is the current one
     */
    private fun updateCountActiveTab(updateTarget: DataGrouping, count: Int) {
        // A count for the grouping that is not displayed is ignored.
        if (dataGrouping != updateTarget) {
            return
        }

        when (galleryTab) {
            GalleryTab.ALL -> countAll.value = count
            GalleryTab.DELIVERY -> countDelivery.value = count
            else -> { }
        }
    }

    /**
     * Does the provided content have movie based mime type?
     */
    suspend fun isMovieContents(id: LocalContentID): Boolean {
        val content = ieRepository.getContent(id)
        return content != null && content.isVideo()
    }

    /**
     * Saves the results of the provided data to internal storage
     *
     * @param eventData Analysed event data
     */
    private fun saveAnalysedEvents(eventData: java.util.SortedMap<Scene, List<LocalContent>>) = viewModelScope.launch {
        // Nothing to restore next time means events should be analysed automatically again.
        shouldAutoAnalyseEvents = eventData.isEmpty()

        val eventDataToSave = eventData.mapValues { (_, value) ->
            value.map { it.localID }
        }

        ieRepository.updateLocalFolderTag(
            folderID = projectID,
            prefix = AnalysedEventDataTag,
            value = eventDataToSave
        )
    }

    /**
     * Checks internal storage for previously analysed event data
     */
    private suspend fun restoreAnalysedEvents() {
        val folderTag = ieRepository.getLocalFolderTags(projectID)
        val eventDataIds = folderTag?.get(AnalysedEventDataTag) ?: emptyMap()
        shouldAutoAnalyseEvents = eventDataIds.isEmpty()

        val contentMap = hashMapOf<LocalContentID, LocalContent>()
        ieRepository.getContentList(projectID)?.forEach { result ->
            contentMap[result.localID] = result
        }

        // Stored scenes hold only IDs. They are matched against the current content, and IDs no
        // longer in the project are dropped by mapNotNull. toSortedMap restores the scene
        // ordering.
        val eventData = eventDataIds.mapValues { kvp ->
            kvp.value.mapNotNull { id ->
                contentMap[id]
            }
        }.toSortedMap()

        unfilteredEventData.value = eventData
        // This places content added since the last analysis into the UNCATEGORIZED bucket.
        updateUnfilteredEventData()
    }

    fun consumeContentToSeekID(): LocalContentID? {
        // Returns the ID once. Later calls get null until a new ID is saved.
        val id = contentToSeekID
        contentToSeekID = null
        return id
    }

    fun saveContentToSeekID(id: LocalContentID?) {
        contentToSeekID = id
    }
}
