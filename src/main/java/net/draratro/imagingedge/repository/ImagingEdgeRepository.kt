/*
 * Keeps a local mirror of a remote service's folders, contents, content resources and "userdata"
 * objects, with metadata in a Realm database and files in a file-system layout, both under
 * baseDir. Public suspend methods take a ContentMutex lock on the folder list, a folder or a local
 * content, write through realmWrapper transactions and fsRepository paths, then wake the worker
 * queue that must replicate the change. Each ReplicationWorker pairs one shared download or upload
 * task with a queue that selects pending work by resource kind or by tags. Once the remote side is
 * about to change, steps run in NonCancellable so local and remote writes are not split by
 * cancellation. resetUserData refuses to run while isEnabled is true.
 */
package net.draratro.imagingedge.repository

import io.realm.RealmConfiguration
import java.io.File
import java.nio.file.Paths
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import kotlin.io.path.nameWithoutExtension
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.AppID
import net.draratro.imagingedge.ContentID
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.DataTransferService
import net.draratro.imagingedge.Folder
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.FolderResource
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.ObjectInfo
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.ResourceKind.Companion.PROXY
import net.draratro.imagingedge.ResourceKind.Companion.RETOUCH_PARAM
import net.draratro.imagingedge.ResourceKind.Companion.THUMBNAIL_400
import net.draratro.imagingedge.TagPrefix
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.repository.ReplicationState.LOCAL_CREATED
import net.draratro.imagingedge.repository.ReplicationState.LOCAL_MODIFIED
import net.draratro.imagingedge.repository.ReplicationState.LOCAL_REMOVED
import net.draratro.imagingedge.repository.ReplicationState.UPDATED
import net.draratro.imagingedge.repository.queue.ContentResourceDownloadQueue
import net.draratro.imagingedge.repository.queue.ContentResourceUploadQueue
import net.draratro.imagingedge.repository.queue.ContentTagUploadQueue
import net.draratro.imagingedge.repository.queue.ProxyUploadQueue
import net.draratro.imagingedge.repository.replication.ReplicationTask
import net.draratro.imagingedge.repository.replication.ReplicationWorker
import net.draratro.imagingedge.repository.task.ContentListDownloadTask
import net.draratro.imagingedge.repository.task.ContentResourceDownloadTask
import net.draratro.imagingedge.repository.task.ContentResourceUploadTask
import net.draratro.imagingedge.repository.task.ContentTagUploadTask
import net.draratro.imagingedge.repository.updateFolder as updateFolderOnService

/**
 * A local repository for Imaging Edge service contents.
 *
 * Meta data and content files are stored under the [baseDir] directory.
 * Local changes of contents are replicated to the remote service by background workers.
 */
class ImagingEdgeRepository(

    /** A client for accessing the remote data in the service. */
    internal val imagingEdge: ImagingEdge,

    internal val appID: AppID,

    private val baseDir: File,

    ) {
    /**
     * Backed by a plain Job with no dispatcher, so coroutines launched here run on
     * Dispatchers.Default; in this class it only collects the proxy upload processing flow started
     * in init.
     */
    private val scope = CoroutineScope(Job())

    /**
     * One mutex object is shared by every task and by the repository methods, so list downloads,
     * resource transfers and local edits on the same folder or content take their turns instead of
     * interleaving.
     */
    private val contentMutex = ContentMutex()

    /**
     * Resolves every local path (objects, folder resources, content resources and their temp
     * files) under baseDir; the Realm files are placed in the same directory.
     */
    internal val fsRepository = FileSystemRepository(baseDir)
    /**
     * Moves raw bytes to and from upload or download URLs; shared by the resource tasks and the
     * object and folder-resource methods below.
     */
    private val transferService = DataTransferService()

    /**
     * Holds the per-folder content lists returned by getContentList; it is cleared before the
     * database in resetUserData.
     */
    internal val localContentsCache = LocalContentsCache()

    /** Realm storage. */
    internal val realmWrapper = RealmWrapper(
        RealmConfiguration.Builder()
            .compactOnLaunch()
            .deleteRealmIfMigrationNeeded()
            .directory(baseDir)
            .build()
    )

    /** A task for downloading remote content list. */
    private val contentListDownloadTask = ContentListDownloadTask(contentMutex, imagingEdge, realmWrapper)

    /** Tasks for downloading/uploading remote content resource files. */
    private val contentResourceDownloadTask: ReplicationTask<LocalContentResourceID> =
        ContentResourceDownloadTask(contentMutex, imagingEdge, transferService, realmWrapper, fsRepository)
    /**
     * A single upload task instance serves both the retouch param and proxy workers, just as one
     * download task serves the thumbnail and retouch param download workers.
     */
    private val contentResourceUploadTask: ReplicationTask<LocalContentResourceID> =
        ContentResourceUploadTask(contentMutex, imagingEdge, transferService, realmWrapper, fsRepository)

    /** Workers for 400 size thumbnails downloading. */
    private val thumbnail400DownloadQueue = ContentResourceDownloadQueue(realmWrapper, THUMBNAIL_400)
    /**
     * The download queues are built per ResourceKind, so thumbnails and retouch params are queued
     * and prioritised independently while sharing one task.
     */
    internal val thumbnail400DownloadWorker =
        ReplicationWorker(contentResourceDownloadTask, thumbnail400DownloadQueue)

    /** Workers for retouch params downloading. */
    private val retouchParamDownloadQueue = ContentResourceDownloadQueue(realmWrapper, RETOUCH_PARAM)
    /**
     * Woken after fetchContentList, next to the thumbnail worker, so newly listed retouch params
     * get downloaded.
     */
    internal val retouchParamDownloadWorker =
        ReplicationWorker(contentResourceDownloadTask, retouchParamDownloadQueue)

    /** Workers for content tags uploading. */
    private val contentTagUploadQueue = ContentTagUploadQueue(realmWrapper)
    /**
     * The tag upload task is built inline because no other worker or method uses it.
     */
    internal val contentTagUploadWorker =
        ReplicationWorker(ContentTagUploadTask(contentMutex, imagingEdge, realmWrapper), contentTagUploadQueue)

    /** Workers for retouch params uploading. */
    private val retouchParamUploadQueue = ContentResourceUploadQueue(realmWrapper, RETOUCH_PARAM)
    /**
     * Woken by updateContentResource after a local resource write.
     */
    internal val retouchParamUploadWorker =
        ReplicationWorker(contentResourceUploadTask, retouchParamUploadQueue)

    /** Workers for proxy JPG files uploading. */
    private val proxyUploadQueue = ProxyUploadQueue(realmWrapper)
    /**
     * Woken by createContent once a new content and its files are stored.
     */
    internal val proxyUploadWorker =
        ReplicationWorker(contentResourceUploadTask, proxyUploadQueue, 5)

    /** Local IDs of contents being proxy uploaded. Updated by the [proxyUploadQueue]. */
    val uploadingContents = MutableStateFlow(listOf<LocalContentID>())

    /**
     * Each emission of the proxy queue's processing list is copied into uploadingContents as local
     * IDs and also wakes the tag upload queue.
     */
    init {
        // Link the uploading events of ProxyUploadQueue with other workers.
        proxyUploadQueue.processingFlow
            .onEach {
                // Replaces the whole list, so observers always see the complete set currently
                // being processed, and an empty list once nothing is processing.
                uploadingContents.value = it.map { it.localContentID }

                contentTagUploadQueue.awake()
            }
            .launchIn(scope)
    }

    /** Enables or disables the replication workers. */
    var isEnabled: Boolean by ImagingEdgeRepositoryWorkerSwitch(false, this)

    /** Enables or disables proxy uploads while the repository is enabled. */
    var isProxyUploadEnabled: Boolean by ImagingEdgeRepositoryUploadLoopSwitch(false, this)

    /** Completely destroys cached user data in the local storage. */
    suspend fun resetUserData() = withContext(Dispatchers.IO) {
        // Deleting Realm data and files while workers may still read or write them is prevented by
        // this check, which throws before anything is touched.
        if (isEnabled) throw AssertionError("Must not resetUserData while ImagingEdgeRepository#isEnabled is true.")

        // The cache is cleared first so no later getContentList returns contents that the next two
        // steps remove.
        localContentsCache.clear()
        // Empties the Realm data through the wrapper before the directory contents go away.
        realmWrapper.deleteAll()
        // listFiles returns null when baseDir is missing or not a directory, and then nothing is
        // deleted; otherwise every child, Realm files included, is removed recursively.
        baseDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * Sets a folder for high priority content resource task processing.
     */
    fun setHighPriorityFolder(folderID: FolderID?) {
        // Passing null clears the preference on all five queues.
        logger.debug("setHighPriorityFolder(${folderID?.value})")
        // All five queues receive the same folder, so downloads and uploads for that folder are
        // treated alike.
        thumbnail400DownloadQueue.folderID = folderID
        retouchParamDownloadQueue.folderID = folderID
        contentTagUploadQueue.folderID = folderID
        retouchParamUploadQueue.folderID = folderID
        proxyUploadQueue.folderID = folderID
    }

    /**
     * Sets a content for high priority upload task processing.
     */
    fun setHighPriorityUploadContent(localContentID: LocalContentID?) {
        // Only the three upload queues take a content preference; the download queues are left
        // unchanged.
        logger.debug("setHighPriorityUploadContent(${localContentID?.value})")
        contentTagUploadQueue.localContentID = localContentID
        retouchParamUploadQueue.localContentID = localContentID
        proxyUploadQueue.localContentID = localContentID
    }

    // Fixes dirty contents of a folder.
    suspend fun fixDirtyContents(folderID: FolderID) = contentMutex.withLock(folderID) {
        // Under the folder lock: contents with no remote ID whose proxy is LOCAL_MODIFIED are
        // passed to markLocalCreated, each under its own content lock nested inside the folder
        // lock.
        getContentList(folderID)?.filter { it.id == null }
            ?.filter { it.resources[PROXY]?.replicationState == LOCAL_MODIFIED }
            ?.forEach { content -> contentMutex.withLock(content.localID) { markLocalCreated(content) } }

        // The list is read again because the first step may have changed replication states; a
        // null list counts as nothing to fix.
        val fixesNeeded =
            getContentList(folderID)?.filter { it.id == null }?.any { it.resources[PROXY]?.replicationState == UPDATED }
                ?: false
        // True when some content has no remote ID although its proxy is already marked UPDATED.
        if (fixesNeeded)
            // One ClearFolderUpdatedDate transaction runs for the whole folder, however many
            // contents matched.
            realmWrapper.transaction(ClearFolderUpdatedDate(folderID))
    }

    /**
     * Reports only proxy upload activity; tag or retouch param uploads for the same content are
     * not considered.
     */
    fun isUploading(id: LocalContentID): Boolean {
        return proxyUploadQueue.isProcessing(id)
    }

    //region RawObject APIs

    suspend fun fetchObjectList(): List<ObjectInfo> {
        // The user ID is requested from the service on every call, and the remote list comes from
        // the "userdata" bucket.
        val userID = imagingEdge.getUserProfile().userID
        val objectInfoList = imagingEdge.getObjectList(userID, "userdata")
        // Delete local objects that are gone on the server
        val existLocalObjectList = objectInfoList.map { fsRepository.objectPath("userdata", it.name).path }
        // Local paths minus remote paths leaves the orphans; for example remote [a, b] with local
        // files [a, c] deletes only c, and b is not downloaded here.
        val deleteLocalObjectList =
            fsRepository.listObjects("userdata").map { it.path }.minus(existLocalObjectList)
        deleteLocalObjectList.forEach { File(it).delete() }
        return objectInfoList
    }

    /**
     * Downloads into a temp path first and only then moves it into place on the IO dispatcher, so
     * a failed or cancelled transfer leaves any existing object file unchanged.
     */
    suspend fun fetchObject(name: String) {
        require(name.isNotBlank()) { "name is blank." }
        val userID = imagingEdge.getUserProfile().userID
        val downloadURL = imagingEdge.getObjectDownloadURL(userID, "userdata", name)
        val tmpFile = fsRepository.tempObjectPath("userdata", name)
        transferService.download(downloadURL, tmpFile)
        withContext(Dispatchers.IO) { moveTempObject(tmpFile, "userdata", name) }
    }

    /**
     * The byte upload runs cancellably; only the registration step after it is protected, so
     * cancelling during the transfer leaves nothing registered for this upload.
     */
    suspend fun updateObject(name: String, contentType: ContentType, data: ByteArray) {
        require(name.isNotBlank()) { "name is blank." }
        val userID = imagingEdge.getUserProfile().userID
        val uploadSession = imagingEdge.startObjectUploadSession(userID)
        transferService.upload(uploadSession.uploadURL, data)
        // The call inside resolves to a six-argument updateObject that takes the user ID and
        // upload session, not to this method.
        withContext(NonCancellable) {
            // Server Resource
            updateObject(userID, "userdata", name, data, contentType, uploadSession)
        }
    }

    /**
     * Removal from the service and of the local file runs under NonCancellable so the two are not
     * split by cancellation.
     */
    suspend fun deleteObject(name: String) {
        require(name.isNotBlank()) { "name is blank." }
        val userID = imagingEdge.getUserProfile().userID
        withContext(NonCancellable) {
            deleteObjectAndFile(this@ImagingEdgeRepository, userID, "userdata", name)
        }
    }

    /**
     * Reads only the local copy and never contacts the service; null means fetchObject has not
     * stored the object yet.
     */
    suspend fun getObject(name: String): File? {
        require(name.isNotBlank()) { "name is blank." }
        val file = fsRepository.objectPath("userdata", name)
        val exists = withContext(Dispatchers.IO) {
            file.exists()
        }
        return if (exists) file else null
    }

    //endregion

    //region Folder APIs

    /**
     * Creates the folder to local and remote service.
     */
    suspend fun createFolder(
        displayName: String,
        utcOffset: ZoneOffset,
        description: String? = null,
        tags: Set<String> = setOf()
    ): Folder = contentMutex.withLockFolders {
        // Runs under the folder-list lock, so it cannot overlap fetchFolderList, updateFolder or
        // deleteFolder.
        withContext(NonCancellable) { createFolderAndFetch(this@ImagingEdgeRepository, displayName, utcOffset, description, tags) }
    }

    suspend fun fetchFolderList() {
        // The profile request runs before the lock, so the folder-list lock is not held while
        // waiting for it.
        val userID = imagingEdge.getUserProfile().userID
        contentMutex.withLockFolders {
            fetchFolderList(userID)
        }
    }

    /**
     * Loads the whole folder list and searches it linearly for a matching ID.
     */
    suspend fun getFolder(folderID: FolderID): Folder? = getFolderList().find { it.id == folderID }

    /**
     * Reads only the Realm store; fetchFolderList must run first to bring in remote folders.
     */
    suspend fun getFolderList(): List<Folder> = realmWrapper.execute(FolderListQuery)

    /**
     * The inner call is the package-level updateFolder imported as updateFolderOnService, which
     * keeps this method from calling itself.
     */
    suspend fun updateFolder(folderID: FolderID, displayName: String? = null, description: String? = null) {
        contentMutex.withLockFolders {
            withContext(NonCancellable) { updateFolderOnService(folderID, displayName, description) }
        }
    }

    /**
     * Runs under the folder-list lock and NonCancellable, and returns the Boolean produced by
     * deleteFolderAndFiles.
     */
    suspend fun deleteFolder(folderID: FolderID): Boolean = contentMutex.withLockFolders {
        withContext(NonCancellable) { deleteFolderAndFiles(this@ImagingEdgeRepository, folderID) }
    }

    /**
     * Updates a folder tag and applies it to the Imaging Edge service.
     */
    suspend fun <T> updateFolderTag(folderID: FolderID, prefix: TagPrefix<T>, value: T) {
        // Builds the tag set from the single prefix and value, then hands it to updateFolderTags.
        val tags = buildTags(UpdateFolderTagTagsBlock(prefix, value))
        updateFolderTags(folderID, tags)
    }

    /**
     * Updates folder tags and applies it to the Imaging Edge service.
     */
    suspend fun updateFolderTags(folderID: FolderID, tags: Set<String>) {
        // Update service
        withContext(NonCancellable) {
            // The local database stores the tags returned by the service rather than the requested
            // set, so the local copy follows what the service reports.
            val remoteTags = imagingEdge.setFolderTags(folderID, tags)

            // Update local database
            realmWrapper.transaction(UpdateFolderTagsRealmBlock(folderID, remoteTags))
        }
    }

    //endregion

    //region FolderResource APIs

    suspend fun fetchFolderResourceList(folderID: FolderID): List<FolderResource> =
        imagingEdge.getFolderResourceList(folderID)

    /**
     * Streams the download into a temp file and moves it over the final path afterwards, so
     * readers of getFolderResource don't see a half-written file.
     */
    suspend fun fetchFolderResource(folderID: FolderID, path: String) {
        require(path.isNotBlank()) { "path is blank." }

        withContext(Dispatchers.IO) {
            val tempFile = fsRepository.tempFolderResourcePath(folderID, path)
            // Parent directories may not exist yet for nested paths such as "a/b.json".
            tempFile.parentFile.mkdirs()
            if (!tempFile.exists()) {
                tempFile.createNewFile()
            }
            tempFile.outputStream().use { imagingEdge.downloadFolderResource(folderID, path, it) }
            tempFile.moveTo(fsRepository.folderResourcePath(folderID, path), true)
        }
    }

    /**
     * Reads only the local copy; a null result means the resource has not been fetched.
     */
    suspend fun getFolderResource(folderID: FolderID, path: String): File? {
        require(path.isNotBlank()) { "path is blank." }
        val file = fsRepository.folderResourcePath(folderID, path)
        val exists = withContext(Dispatchers.IO) {
            file.exists()
        }
        return if (exists) file else null
    }

    /**
     * The path is checked first so no upload session is opened for a blank path.
     */
    suspend fun updateFolderResource(folderID: FolderID, path: String, contentType: ContentType, data: ByteArray) {
        require(path.isNotBlank()) { "path is blank." }

        // Server Resource
        val uploadSession = imagingEdge.startUploadSession(folderID, path)
        // The data goes to the session's URL before anything is recorded; cancellation here leaves
        // the service resource unregistered.
        transferService.upload(uploadSession.uploadURL, data)

        withContext(NonCancellable) {
            // Resolves to the five-argument updateFolderResource overload, not to this method.
            updateFolderResource(folderID, path, uploadSession, data, contentType)
        }
    }

    //endregion

    suspend fun getLocalFolderTags(folderID: FolderID) = contentMutex.withLockFolders {
        // Reads local folder tags under the folder-list lock so it cannot overlap
        // updateLocalFolderTag or removeLocalFolderTag.
        realmWrapper.execute(LocalFolderTagsQuery(folderID))
    }

    /**
     * Updates a local folder tag specified by the [prefix] and [value].
     * If the tag has already set, it will overwrite that value.
     */
    suspend fun <T> updateLocalFolderTag(folderID: FolderID, prefix: TagPrefix<T>, value: T) {
        // Only a Realm transaction runs; this method makes no call to the service.
        contentMutex.withLockFolders {
            realmWrapper.transaction(UpdateLocalFolderTagRealmBlock(folderID, prefix, value))
        }
    }

    /** Removes a local folder tag. */
    suspend fun <T> removeLocalFolderTag(folderID: FolderID, prefix: TagPrefix<T>) {
        // Shares the folder-list lock with the other local folder tag methods.
        contentMutex.withLockFolders {
            realmWrapper.transaction(ImagingEdgeRepositoryRemoveLocalFolderTag(folderID, prefix))
        }
    }

    //region Content/Resource APIs

    val remoteContentCount: Int
        get() = contentListDownloadTask.remoteContentCount

    /**
     * Fetches/Updates remote content list in a folder.
     */
    suspend fun fetchContentList(folderID: FolderID) {
        // The folder lock is held only while the list is downloaded and stored.
        contentMutex.withLock(folderID) {
            contentListDownloadTask.process(folderID)
        }

        // Awake associated workers for new content resources
        thumbnail400DownloadWorker.queue.awake()
        // Both download queues are woken after the lock is released, so their tasks can lock the
        // same folder.
        retouchParamDownloadWorker.queue.awake()
    }

    /** Gets content list of a folder. */
    suspend fun getContentList(folderID: FolderID): List<LocalContent>? {
        // The cache's last local updated date for the folder is passed to the query, so the query
        // can limit what it returns.
        val cachedUpdatedDate = localContentsCache.localUpdatedDateOf(folderID)
        // A null query result returns null without touching the cache.
        val localContents = realmWrapper.execute(LocalContentsQuery(folderID, cachedUpdatedDate)) ?: return null
        // An empty result leaves the cached list unchanged; a non-empty one is merged into the
        // cache before it is returned.
        if (localContents.isNotEmpty()) {
            localContentsCache.add(folderID, localContents)
        }
        return localContentsCache[folderID]
    }

    /**
     * This overload bypasses the cache and returns whatever the built query selects.
     */
    suspend fun getContentList(folderID: FolderID, queryBlock: QueryBuilder.() -> Unit): List<LocalContent>? {
        return realmWrapper.execute(ContentListQuery(queryBlock, folderID))
    }

    suspend fun getLocalContentID(contentID: ContentID): LocalContentID? = realmWrapper.localContentID(contentID)

    suspend fun getContentID(localContentID: LocalContentID): ContentID? = realmWrapper.contentID(localContentID)

    /**
     * Copies the entity out of Realm before converting it, so the result can be used outside
     * Realm.
     */
    suspend fun getContent(localContentID: LocalContentID): LocalContent? = realmWrapper.copyContent(localContentID)?.toLocalContent()

    /**
     * Creates or updates the content and its resources in local and remote service.
     *
     * @param folderID Folder ID of the content belongs.
     * @param name     File name of the content, used for the resource name and the content signature.
     * @param recordedDate Recorded date-time of the content, used for the content signature.
     * @param thumbnail400 Source file of the 400 thumbnail, which must exist.
     * @param proxy        Source file of the proxy JPG, which must exist.
     * @param tags           Set of tag strings that applied to the new content.
     * @param metadata       Map of key-value pairs of metadata to register.
     * @param localTags      Set of local tags to register.
     */
    suspend fun createOrUpdateContent(
        folderID: FolderID,
        name: String,
        recordedDate: LocalDateTime,
        thumbnail400: File,
        proxy: File,
        tags: Set<String>? = null,
        metadata: Map<String, JsonElement>? = null,
        localTags: Set<String>? = null,
    ) {
        // The signature ignores the extension: "IMG_1.JPG" and "IMG_1.ARW" with the same recorded
        // date yield the same signature and thus the same content in a folder.
        val filenameWithoutExtension = Paths.get(name).nameWithoutExtension
        val signature = calcSignature(filenameWithoutExtension, recordedDate)
        val localContentID = realmWrapper.localContentID(folderID, signature)

        // No content in the folder with this signature means create; otherwise the existing
        // content is overwritten with the new files and data.
        if (localContentID == null) {
            // Create new one
            logger.debug("Create $name $recordedDate")
            createContent(folderID, name, recordedDate, thumbnail400, proxy, tags, metadata, localTags)
        } else {
            // Overwrite existing one
            logger.debug("Update $localContentID $name $recordedDate")
            updateContent(folderID, localContentID, thumbnail400, proxy, tags, metadata, localTags)
        }
    }

    /** Creates a new content and its resources locally and remotely. */
    private suspend fun createContent(
        folderID: FolderID,
        name: String,
        recordedDate: LocalDateTime,
        thumbnail400: File,
        proxy: File,
        tags: Set<String>? = null,
        metadata: Map<String, JsonElement>? = null,
        localTags: Set<String>? = null,
    ) {
        // Both source files are checked before any entity is built or any file moved.
        require(thumbnail400.exists()) { "thumbnail400 file does not exist." }
        require(proxy.exists()) { "proxy file does not exist." }

        val nameNoExt = Paths.get(name).nameWithoutExtension

        val signature = calcSignature(nameNoExt, recordedDate)
        // The content starts with a fresh local ID and a null originalID; the remote ID is only
        // known after upload.
        val localContentID = LocalContentID.create()
        val dest400 = fsRepository.contentResourcePath(folderID, localContentID, THUMBNAIL_400)
        val destProxy = fsRepository.contentResourcePath(folderID, localContentID, PROXY)
        // The same timestamp is shared by both resources and by the content's created, updated and
        // local updated dates.
        val now = Instant.now().toEpochMilli()

        // Prepare resource entities
        val thumbnail400ResourceEntity = ContentResourceEntity().also {
            // The thumbnail is marked UPDATED while only the proxy is marked LOCAL_CREATED, so the
            // two resources start in different replication states.
            it.kind = THUMBNAIL_400.value
            it.name = name
            it.contentType = CONTENT_TYPE_IMAGE_JPEG.value
            it.updatedDate = now
            it.replicationState = UPDATED.value
        }
        val proxyResourceEntity = ContentResourceEntity().also {
            it.kind = PROXY.value
            it.name = name // Same as the thumbnail name
            it.contentType = CONTENT_TYPE_IMAGE_JPEG.value
            it.updatedDate = now
            // This is the only resource of a new content marked LOCAL_CREATED.
            it.replicationState = LOCAL_CREATED.value
        }

        // Prepare a content entity
        val localContentEntity = ContentEntity().also {
            it.originalID = null
            it.signature = signature
            it.localID = localContentID.value
            it.name = name
            it.recordedDateLocalTime_ = recordedDate
            it.createdDate = now
            it.updatedDate = now

            // tags
            if (tags != null) {
                // Each tag starts as LOCAL_CREATED, so removing it before upload deletes it
                // outright in removeContentTag.
                val tagEntities = tags.map { tag -> tag.toContentTagEntity(LOCAL_CREATED) }
                it.tags.addAll(tagEntities)
            }

            // resources
            it.resources = realmListOf(thumbnail400ResourceEntity, proxyResourceEntity)

            // metadata
            if (metadata != null) {
                val metaEntries = metadata.entries.map { entry -> entry.toContentMetadataFieldEntity() }
                it.metadata.addAll(metaEntries)
            }

            // local properties
            it.localUpdatedDate = now
            if (localTags != null) {
                // Local tags get their own entity type and no replication state.
                val localTagEntities = localTags.map { tag -> tag.toLocalContentTagEntity() }
                it.localTags.addAll(localTagEntities)
            }
        }

        withContext(NonCancellable) {
            // When the transaction reports nothing inserted, the source files stay where they are
            // and the proxy worker is not woken.
            val inserted = realmWrapper.transaction(InsertContentIntoFolder(folderID, localContentEntity))
            if (inserted) {
                // Store files
                withContext(Dispatchers.IO) {
                    // Files are moved only after the row is committed, so for a short time the row
                    // exists without its files on disk.
                    moveContentFiles(thumbnail400, dest400, proxy, destProxy)
                }

                // Woken last, once the row and the proxy file both exist.
                proxyUploadWorker.queue.awake()
            }
        }
    }

    /** Overwrites an existing content and its resources locally and remotely. */
    private suspend fun updateContent(
        folderID: FolderID,
        localContentID: LocalContentID,
        thumbnail400: File,
        proxy: File,
        tags: Set<String>? = null,
        metadata: Map<String, JsonElement>? = null,
        localTags: Set<String>? = null,
    ) = contentMutex.withLock(localContentID) {
        // Destinations are derived from the same folder and local ID as createContent, so
        // overwritten files replace the earlier ones in place.
        val dest400 = fsRepository.contentResourcePath(folderID, localContentID, THUMBNAIL_400)
        val destProxy = fsRepository.contentResourcePath(folderID, localContentID, PROXY)

        withContext(NonCancellable) {
            updateContentWithFiles(
                localContentID, thumbnail400, dest400, proxy, destProxy, tags, metadata, localTags
            )
        }
    }

    suspend fun <T> applyContentTag(localContentID: LocalContentID, prefix: TagPrefix<T>, value: T) =
        contentMutex.withLock(localContentID) {
            // Runs under the content lock but wakes no worker, unlike updateContentTag.
            realmWrapper.transaction(ApplyContentTagRealmUpdate(localContentID, prefix, value))
        }

    suspend fun <T> updateContentTag(localContentID: LocalContentID, prefix: TagPrefix<T>, value: T) =
        contentMutex.withLock(localContentID) {
            // The transaction receives this repository so it can use updateContentTag below on the
            // managed tag entity.
            realmWrapper.transaction(UpdateContentTagTransaction(localContentID, prefix, value, this))

            // Woken after the transaction, while the content lock is still held.
            contentTagUploadWorker.queue.awake()
        }

    /**
     * Changes a managed Realm object, so it must be called inside a write transaction; a null
     * replicationState throws at the non-null assertion.
     */
    internal fun updateContentTag(tag: ContentTagEntity, newValue: String) {
        when (ReplicationState.valueOf(tag.replicationState!!)) {
            // The service already has, or had, this tag, so it becomes LOCAL_MODIFIED; a
            // LOCAL_REMOVED tag is thus restored as a modification.
            UPDATED, LOCAL_MODIFIED, LOCAL_REMOVED -> {
                tag.value = newValue
                tag.replicationState = LOCAL_MODIFIED.value
            }
            // The service has never seen this tag, so it stays LOCAL_CREATED and is still uploaded
            // as new.
            LOCAL_CREATED -> {
                tag.value = newValue
                tag.replicationState = LOCAL_CREATED.value
            }
            else -> logger.error("Unexpected replication state ${tag.replicationState} of tag ${tag.value}")
        }
    }

    /**
     * The vararg is forwarded as an array to a removeContentTags overload while the content lock
     * is held.
     */
    suspend fun <T> removeContentTags(localContentID: LocalContentID, vararg prefixes: TagPrefix<T>) =
        contentMutex.withLock(localContentID) {
            removeContentTags(localContentID, prefixes)
        }

    /**
     * Must also run inside a Realm write transaction, since it edits or deletes a managed object.
     */
    internal fun removeContentTag(tag: ContentTagEntity) {
        when (ReplicationState.valueOf(tag.replicationState!!)) {
            UPDATED, LOCAL_MODIFIED, LOCAL_REMOVED -> {
                // The row is kept and marked LOCAL_REMOVED so the removal can be replicated later.
                tag.replicationState = LOCAL_REMOVED.value
            }
            LOCAL_CREATED -> {
                // Deleted at once, since the service never received it.
                tag.deleteFromRealm()
            }
            else -> logger.error("Unexpected replication state ${tag.replicationState} of tag ${tag.value}")
        }
    }

    /**
     * Runs the shared download task directly, bypassing the queue and its priorities; this method
     * takes no lock of its own.
     */
    suspend fun fetchContentResource(localContentID: LocalContentID, kind: ResourceKind) {
        val resourceID = LocalContentResourceID(localContentID, kind)
        contentResourceDownloadTask.process(resourceID)
    }

    /**
     * The lookup receives this repository so it can resolve the resource file.
     */
    suspend fun getContentResource(localContentID: LocalContentID, kind: ResourceKind): File? =
        realmWrapper.execute(ContentResourceLookup(localContentID, kind, this))

    /** Creates a new or updates an existing resource of the content. */
    suspend fun updateContentResource(
        localContentID: LocalContentID,
        kind: ResourceKind,
        name: String,
        contentType: ContentType,
        data: ByteArray,
    ) {
        contentMutex.withLock(localContentID) {
            // If the content's folder cannot be found, the method returns quietly and nothing is
            // written.
            val folderID = realmWrapper.folderID(localContentID) ?: return@withLock
            val dest = fsRepository.contentResourcePath(folderID, localContentID, kind)

            val now = Instant.now().toEpochMilli()
            val resourceEntity = ContentResourceEntity().also {
                it.kind = kind.value
                it.name = name
                it.contentType = contentType.value
                it.updatedDate = now
                // New resource data is always marked LOCAL_MODIFIED, whatever its previous state.
                it.replicationState = LOCAL_MODIFIED.value
            }

            withContext(NonCancellable) {
                // Resolves to the six-argument updateContentResource overload, which writes the
                // file and entity together without being cancelled.
                updateContentResource(dest, data, localContentID, now, kind, resourceEntity)
            }

            // The retouch param upload queue is woken whatever the resource kind.
            retouchParamUploadWorker.queue.awake()
        }
    }

    /** Removes a local resource of the content. */
    suspend fun removeLocalContentResource(folderID: FolderID, localContentID: LocalContentID, kind: ResourceKind) {
        // The Realm entry is removed before the file, and no content lock is taken here.
        withContext(NonCancellable) {
            realmWrapper.transaction(ImagingEdgeRepositoryRemoveLocalContentResource(localContentID, kind))
            fsRepository.contentResourcePath(folderID, localContentID, kind).delete()
        }
    }

    /**
     * Updates a local content tag specified by the [prefix] and [value].
     * If the tag has already set, it will overwrites that value.
     */
    suspend fun <T> updateLocalContentTag(localContentID: LocalContentID, prefix: TagPrefix<T>, value: T) {
        contentMutex.withLock(localContentID) {
            // Under the content lock; only the Realm store changes and no worker is woken.
            realmWrapper.transaction(UpdateLocalContentTagRealmBlock(localContentID, prefix, value))
        }
    }

    /** Removes a local content tag. */
    suspend fun <T> removeLocalContentTag(localContentID: LocalContentID, prefix: TagPrefix<T>) =
        contentMutex.withLock(localContentID) {
            // Shares the content lock with the other local content tag methods.
            realmWrapper.transaction(ImagingEdgeRepositoryRemoveLocalContentTag(localContentID, prefix))
        }

    //endregion

    companion object {
        /**
         * Ten seconds (10 000 ms); internal, so other classes in this module can read it.
         */
        internal val LOCAL_UPDATED_DATE_MARGIN = Duration.ofMillis(10_000)
    }

}
