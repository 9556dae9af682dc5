/*
 * Drives a project settings screen against the Imaging Edge back end: creating, loading, updating
 * and deleting a project, publishing its live gallery and stopping sharing. Each action launches a
 * coroutine in viewModelScope, and its exception handler turns any failure into LiveData or field
 * state for the UI. The MutableLiveData fields are two-way UI state: load fills them from the
 * project's tags, and create and update read them back with !!, so they must never hold null.
 * Calls have an order: load must succeed before update, which dereferences project, and create
 * must succeed before publishLiveUrl, which dereferences createdProject.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.net.URI
import java.time.LocalDate
import java.time.OffsetDateTime

import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchSetting
import jp.co.draratro.imagingedgemobile.visualstory.AutoRetouchTag
import jp.co.draratro.imagingedgemobile.visualstory.DeleteProjectResult
import jp.co.draratro.imagingedgemobile.visualstory.LiveGalleryURLTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveMovieSelectionTag
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.PublishedURLTag
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.VideoEditGeneratedTag
import jp.co.draratro.imagingedgemobile.visualstory.WatermarkTag
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.appPrefs
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.isEditor
import jp.co.draratro.imagingedgemobile.visualstory.isOwner
import jp.co.draratro.imagingedgemobile.visualstory.isShared
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import jp.co.draratro.imagingedgemobile.visualstory.livegallery.LiveGalleryMovieSelection
import jp.co.draratro.imagingedgemobile.visualstory.subscriptionManager

import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ImagingEdgeException
import net.draratro.imagingedge.LiveGalleryURL
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.contains
import net.draratro.imagingedge.get
import net.draratro.imagingedge.retouch.MakerInfo
import net.draratro.imagingedge.retouch.RetouchParam
import java.time.Instant
import net.draratro.imagingedge.Content
import net.draratro.imagingedge.ResourceKind

class ProjectSettingsViewModel(app: Application) : AndroidViewModel(app) {
    private val context: Context
        get() = getApplication<Application>()

    /**
     * Project that load, update, delete and stopShareProject act on; when it is null, each of them
     * returns without doing anything.
     */
    var projectID: FolderID? by ImportDestinationObservable(null, this)

    // for UI Binding
    val displayName = MutableLiveData<String>("")
    val openingDate = MutableLiveData<LocalDate>(LocalDate.now())
    val subtitle = MutableLiveData<String>("")
    val galleryURL = MutableLiveData<URI?>(null)
    val watermark = MutableLiveData<Boolean>(false)
    val watermarkEnabled = MutableLiveData<Boolean>(false)
    val autoRetouchTag = MutableLiveData<AutoRetouchSetting>(AutoRetouchSetting(false, ""))
    val isImportDestination = MutableLiveData<Boolean>(false)
    val itemCount = MutableLiveData<Int>(0)
    val isPrepareLiveGallery = MutableLiveData<Boolean>(false)
    val liveGalleryUrl = MutableLiveData<LiveGalleryURL?>(null)
    val liveGalleryRemaining = MutableLiveData<String>("")
    val isLiveGalleryMax = MutableLiveData<Boolean>(false)
    val storageUsedGB = MutableLiveData<String>("")
    val uploadedContentCount = MutableLiveData<Int>(0)
    val uploadedVideoContentCount = MutableLiveData<Int>(0)
    val isFinishedUpdated = MutableLiveData<Boolean>()
    val galleryPassword = MutableLiveData<String>("")
    val isShownPassword = MutableLiveData<Boolean>(false)

    /**
     * update steps this from NO_SUCCEEDED to SUCCEEDED_PARTIALLY after the gallery password call,
     * then to SUCCEEDED_ALL after the retouch resource is written, so after a failure it shows how
     * far the update got.
     */
    var updateStatus = ProjectSettingsUpdateState.NO_SUCCEEDED

    var project: Folder? = null
    /**
     * Set by update's exception handler only when the failure is a ClientException; cleared at the
     * start of every update.
     */
    var clientException: net.draratro.imagingedge.ClientException? = null

    // for creation
    val isCreationFinished = MutableLiveData<Boolean>(false)
    val isEnableCreate = MutableLiveData<Boolean>(true)
    /**
     * Guards create against running twice; only create's exception handler sets it back to false.
     */
    var isCreationStarted: Boolean = false
    val creationException = MutableLiveData<Throwable?>(null)
    /**
     * Assigned at the end of a successful create and read with !! by publishLiveUrl.
     */
    var createdProject: Folder? = null

    // for public gallery
    val isPublishFinished = MutableLiveData<Boolean>(false)
    val publishException = MutableLiveData<Throwable?>(null)
    /**
     * Guards publishLiveUrl against running twice; nothing in this class sets it back to false.
     */
    var isPublishStarted: Boolean = false

    var isDeletedProject = false

    var inputPassword: String = ""
    val isShared = MutableLiveData<Boolean>(false)
    var isEditor: Boolean = false
    val localSharedStatus = MutableLiveData<Boolean>(false)
    val deleteProjectResult = MutableLiveData<DeleteProjectResult>()
    var isConfirmation = false

    /**
     * load and loadForCreate only do work while this is PREPARE, so each screen load runs once.
     */
    val loadStatus = MutableLiveData<LoadState>(LoadState.PREPARE)
    val loadException = SingleLiveEvent<Throwable>()

    // create project
    fun create(retouchParam: RetouchParam?): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        creationException.postValue(e)
        isCreationStarted = false
    }) {
        if (isCreationStarted) { return@launch }
        isCreationStarted = true
        ieRepository.fetchFolderList()
        // Counts only folders where the user is not an editor, so shared projects do not use up
        // the plan limit; with a limit of 3 and 3 such folders, creation stops here.
        val ieProjectNum = ieRepository.getFolderList().filterNot { it.isEditor() }.size
        subscriptionManager.fetchSubscriptionStatusFromServer()
        if (ieProjectNum >= subscriptionManager.maxNumOfProjects) {
            // This branch is reached only when the count is at or above the limit, so the
            // assignment always stores false.
            isEnableCreate.value = ieProjectNum < subscriptionManager.maxNumOfProjects
            return@launch
        }
        // Clear an old error
        creationException.postValue(null)
        // createFolder
        val tags = buildTags {
            // openingDate, subtitle and watermark start non-null, so these !! only fail if the UI
            // has posted null into them.
            add(OpeningDateTag, openingDate.value!!)
            add(ProjectSubtitleTag, subtitle.value!!)
            add(WatermarkTag, watermark.value!!)
        }
        val newProject = ieRepository.createFolder(
                        displayName = displayName.value!!,
                        utcOffset = OffsetDateTime.now().offset,
                        tags = tags
                )
        // Update the Auto Retouch Tag
        autoRetouchTag.value!!.path = "\${folder_resources_retouchparams}/${newProject.id.value}.json"
        ieRepository.updateFolderTag(folderID = newProject.id, prefix = AutoRetouchTag, value = autoRetouchTag.value!!)
        val path = "visualstory/retouchparams/${newProject.id.value}.json"
        // Update the retouch param
        val data = if (retouchParam != null)
            retouchParam.toJson().toByteArray()
        else
            RetouchParam(MakerInfo(version = "1.2.0", appVersion = "2.3.5", updateDate = OffsetDateTime.now())).toJson().toByteArray()
        val contentType = net.draratro.imagingedge.ContentType("application/json")
        // The folder already exists at this point, so a failure here or at the tag update leaves a
        // created project behind and only sets creationException.
        ieRepository.updateFolderResource(newProject.id, path, contentType, data)
        // Change to ImportDestination project
        if (isImportDestination.value!!) {
            // Only when the user chose it does the new project become the import destination for
            // later imports.
            appPrefs.importDestination = newProject.id
            appLogger.write("switch_current_project") { put("project_id", newProject.id.value) }
        }

        isCreationFinished.postValue(true)
        createdProject = newProject
        appLogger.write("create_project") {
            put("project_id", newProject.id.value)
            put("watermark", watermark.value!!)
        }
    }

    // Publish Live gallery
    fun publishLiveUrl(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        publishException.postValue(e)
    }) {
        if (isPublishStarted) { return@launch }
        isPublishStarted = true
        // After publishing, the folder list is fetched again so getFolder returns the server's
        // current tags rather than the cached ones.
        imagingEdge.publishLiveGalleryUrl(createdProject!!.id)
        ieRepository.fetchFolderList()
        val project = ieRepository.getFolder(createdProject!!.id)!!
        // Add Live Movie Selection Tag
        if (project.tags[LiveMovieSelectionTag] == null)
            ieRepository.updateFolderTag(createdProject!!.id, LiveMovieSelectionTag, LiveGalleryMovieSelection.ALL)
        isPublishFinished.postValue(true)
    }

    // update project / live gallery
    fun update(retouchParam: RetouchParam?): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        if (e is ClientException) clientException = e
        // Posts true on failure as well, so the UI stops waiting; updateStatus and clientException
        // tell it what went wrong.
        isFinishedUpdated.postValue(true)
    }) {
        clientException = null
        updateStatus = ProjectSettingsUpdateState.NO_SUCCEEDED
        isFinishedUpdated.postValue(false)
        val projectID = projectID ?: return@launch
        // Update project
        appLogger.write("update_project") {
            put("project_id", projectID.value)
            put("watermark", watermark.value!!)
        }
        // Update gallery password
        if (!project!!.isShared() || project!!.isOwner()) {
            appLogger.write("update_gallery_password") {
                put("project_id", projectID.value)
                put("password_enabled", !galleryPassword.value.isNullOrEmpty())
            }
            if (galleryPassword.value.isNullOrEmpty())
                imagingEdge.deleteGalleryPassword(projectID)
            else
                imagingEdge.postGalleryPassword(projectID, galleryPassword.value!!)
            updateStatus = ProjectSettingsUpdateState.SUCCEEDED_PARTIALLY
        }
        // Update the folder and its tags
        autoRetouchTag.value!!.path = "\${folder_resources_retouchparams}/${projectID.value}.json"
        val tags = buildTags {
            add(OpeningDateTag, openingDate.value!!)
            add(ProjectSubtitleTag, subtitle.value!!)
            add(WatermarkTag, watermark.value!!)
            add(AutoRetouchTag, autoRetouchTag.value!!)
            // The published and live gallery URL tags are added only when they have values, so a
            // project without a gallery gets neither tag.
            galleryURL.value?.let { url -> add(PublishedURLTag, url) }
            liveGalleryUrl.value?.let { url -> add(LiveGalleryURLTag, url) }
        }
        // The display name and the tags are sent in two separate calls, so the name can change
        // while a tag update fails.
        ieRepository.updateFolder(
                projectID,
                displayName = displayName.value!!
        )
        ieRepository.updateFolderTags(
                projectID, tags
        )
        // Update the retouch param
        val path = "visualstory/retouchparams/${projectID.value}.json"
        val data = if (retouchParam != null)
            retouchParam.toJson().toByteArray()
        else
            RetouchParam(MakerInfo(version = "1.2.0", appVersion = "2.3.5", updateDate = OffsetDateTime.now())).toJson().toByteArray()
        val contentType = net.draratro.imagingedge.ContentType("application/json")
        ieRepository.updateFolderResource(projectID, path, contentType, data)
        updateStatus = ProjectSettingsUpdateState.SUCCEEDED_ALL
        // Change to ImportDestination project
        if (isImportDestination.value!!) {
            appPrefs.importDestination = projectID
            appLogger.write("switch_current_project") { put("project_id", projectID.value) }
        }

        isFinishedUpdated.postValue(true)
    }

    /**
     * DeleteExceptionHandler receives this view model together with CoroutineExceptionHandler.
     */
    fun delete(): Job = viewModelScope.launch(DeleteExceptionHandler(CoroutineExceptionHandler, this)) {
        // The flag is true while the delete call is running and returns to false only after the
        // server delete succeeds.
        isDeletedProject = true
        val deleteID = projectID ?: return@launch
        ieRepository.deleteFolder(deleteID)
        deleteProjectResult.postValue(DeleteProjectResult.Success)
        isDeletedProject = false

        // The folder is already gone, so an ImagingEdgeException from removing its password is
        // ignored and the import destination is still moved.
        try {
            imagingEdge.deleteGalleryPassword(deleteID)
        } catch (e: ImagingEdgeException) {
            // A failure here does not keep the import destination on the deleted project.
        }

        // Move the import destination to the project with the latest opening date
        if (appPrefs.importDestination != projectID) {
            return@launch
        }
        val folders = ieRepository.getFolderList().sortedByDescending { it.tags[OpeningDateTag] }
        // Folders without an opening date count as LocalDate.MIN, so any dated folder wins over
        // them; an empty list gives null and clears the import destination.
        val maxFolder = folders.maxByOrNull { it.tags[OpeningDateTag] ?: LocalDate.MIN }
        appPrefs.importDestination = maxFolder?.id
    }

    fun loadForCreate(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        loadException.postValue(e)
    }) {

        // Same once-only guard as load, keyed on the shared loadStatus.
        if (loadStatus.value != LoadState.PREPARE) { return@launch }
        loadStatus.postValue(LoadState.LOADING)

        // check watermark
        val objectList = ieRepository.fetchObjectList()
        // Watermarking is allowed only when this exact object exists, and for a new project it is
        // switched on by default in that case.
        val watermarkFile = objectList.find { obj -> obj.name == "visualstory/watermarks/watermark.png" }
        val enableWatermark = watermarkFile != null
        watermarkEnabled.value = enableWatermark
        watermark.value = enableWatermark

        // check live gallery remaining
        val liveGalleryRemainingNumber = imagingEdge.getLiveGalleryRemainingNumber().toInt()
        val maxNumOfLiveGallery = subscriptionManager.maxNumOfLiveGallery
        // A maximum of -1 means an unlimited plan, so only a text label is shown and the limit
        // flag stays false.
        if (maxNumOfLiveGallery == -1) {
            liveGalleryRemaining.value = context.getString(R.string.strid_item_times_of_live_gallery_creation) + " : " + context.getString(R.string.strid_item_times_of_gallery_creation_unlimited)
            isLiveGalleryMax.value = false
        } else {
            // The server's number is subtracted from the plan maximum: with a maximum of 5 and a
            // returned 2, the text shows 3 of 5, and canCreateNewLiveGallery(3) decides the max
            // flag.
            val remainingCount = maxNumOfLiveGallery - liveGalleryRemainingNumber
            liveGalleryRemaining.value = context.getString(R.string.strid_item_remain_times_of_live_gallery_creation, remainingCount.toString(), maxNumOfLiveGallery.toString())
            isLiveGalleryMax.value = !subscriptionManager.canCreateNewLiveGallery(remainingCount)
        }
    }

    fun load(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, e ->
        loadException.postValue(e)
    }) {
        if (loadStatus.value != LoadState.PREPARE) { return@launch }
        loadStatus.postValue(LoadState.LOADING)
        // This returns after LOADING has been posted, so with no project id loadStatus never
        // reaches SUCCEEDED.
        val projectID = projectID ?: return@launch

        // fetch project list to cache first and fetch contents
        ieRepository.fetchFolderList()
        ieRepository.fetchContentList(projectID)
        // Reads from the list fetched just above; a project missing from it is reported through
        // loadException as ProjectDeletedException.
        val project = ieRepository.getFolder(projectID) ?: throw ProjectDeletedException()
        // load gallery password value
        if (!project.isShared() || project.isOwner()) {
            // A 404 means no password is set, so galleryPassword keeps "" and loading continues;
            // any other client error aborts the load.
            try {
                // get the current password, 404 when none is set
                galleryPassword.value = imagingEdge.getGalleryPassword(projectID) ?: ""
            } catch (e: net.draratro.imagingedge.ClientException) {
                if (e.code != 404) {
                    throw e
                }
            }
        }

        // check watermark
        val objectList = ieRepository.fetchObjectList()
        val watermarkFile = objectList.find { obj -> obj.name == "visualstory/watermarks/watermark.png" }
        watermarkEnabled.value = watermarkFile != null

        // update reads this with !!, so update needs a load that got this far.
        this@ProjectSettingsViewModel.project = project

        displayName.value = project.displayName
        // Missing tags fall back to the same defaults the fields start with, except the opening
        // date, which becomes today.
        openingDate.value = project.tags[OpeningDateTag] ?: LocalDate.now()
        subtitle.value = project.tags[ProjectSubtitleTag] ?: ""
        galleryURL.value = project.tags[PublishedURLTag]
        watermark.value = project.tags[WatermarkTag] ?: false
        autoRetouchTag.value = project.tags[AutoRetouchTag] ?: AutoRetouchSetting(false, "")
        liveGalleryUrl.value = project.tags[LiveGalleryURLTag]
        itemCount.value = project.itemCount
        isShared.value = project.isShared()
        localSharedStatus.value = isShared.value
        // Bytes are divided by 1024³ and shown capped at 10: 5,368,709,120 bytes shows "5.00", and
        // 12 GiB shows "10.00".
        val storageUsed = (project.storageUsage?.totalBytes ?: 0).toFloat() / (1024 * 1024 * 1024)
        storageUsedGB.value = String.format("%.2f", if (storageUsed < 10) storageUsed else 10f)
        uploadedContentCount.value = project.itemCount
        // Counts only uploaded videos; items tagged VideoEditGeneratedTag are left out.
        uploadedVideoContentCount.value = fetchVideoContentList(projectID).filterNot { it.tags.contains(VideoEditGeneratedTag) }.count()
        isEditor = project.isEditor()

        subscriptionManager.fetchSubscriptionStatusFromServer()

        loadStatus.postValue(LoadState.SUCCEEDED)
    }

    /**
     * On failure, localSharedStatus is reset to the current isShared value, so the UI switch
     * matches the server again.
     */
    fun stopShareProject(): Job = viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
        localSharedStatus.postValue(isShared.value)
    }) {
        val projectID = projectID ?: return@launch
        appLogger.write("update_project_share_settings") { put("project_id", projectID.value) }
        // isShared is set to false only after the server call succeeds.
        imagingEdge.stopSharing(projectID)
        isShared.postValue(false)
    }
}

// ImagingEdgeServer#getContentList() returns at most 300 items per call.
private const val MAX_PUB_CONTENT_COUNT = 300

/**
 * Bytes in 1 gigabyte.
 */
private const val BYTES_PER_GIGABYTE = 1024 * 1024 * 1024.0F

/**
 * Max available storage in gigabyte.
 */
private const val MAX_GB = 10.0F

/**
 * Fetches all 1280px video resources, page by page.
 */
private suspend fun fetchVideoContentList(folderID: FolderID): List<Content> {
  // Collects all SMALL_VIDEO_1280 contents of the folder across pages.
  val contentList = mutableListOf<Content>()
  var from: Instant? = null
  do {
    val partList =
      imagingEdge.getContentList(folderID, ResourceKind.SMALL_VIDEO_1280, from)
    // The next page starts from the last item's updatedDate; an empty page gives null, which ends
    // the cursor.
    from = partList.lastOrNull()?.updatedDate
    // Paging continues while a page is full: 650 items arrive as 300, 300 and 50, and exactly 600
    // items need a fourth call that returns an empty page.
    contentList.addAll(partList)
  } while (partList.size >= MAX_PUB_CONTENT_COUNT)

  return contentList
}
