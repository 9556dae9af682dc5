package net.draratro.imagingedge

import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * The external interface to Sony Imaging Edge API.
 */
class ImagingEdge
/**
 * Every method maps failures the same way. HTTP 401 becomes AuthException and 503 becomes
 * MaintenanceException. Other 4xx statuses become ClientException, other 5xx ServerException, and
 * any other status NetworkException. Failures without an HTTP response become NetworkException
 * with code 0, and coroutine cancellation is never wrapped.
 */
constructor(private val contentService: IContentService) {

    /**
     * Returns a list of folders accessible by this [AppID], if specified.
     *
     * @param appID the [AppID] which is drawing the list of accessible [Folder]s.
     * @return the list of accessible [Folder]s, if any.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun getFolderList(appID: AppID?): List<Folder> =
        try {
            // A null appID is sent as null.
            contentService.getFolderList(300, null, appID?.value).folders
        } catch (e: HttpException) {
            // The error body is read before the status is examined, so each exception thrown below
            // carries the server's own code and message.
            val iee = getIEError(e)

            // 401 and 503 must stay above the range branches. A when takes its first matching
            // branch, and both statuses also fall inside 400..499 and 500..599.
            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }
        } catch (e: Exception) {
            // An exception thrown from the HttpException handler above is not caught again by this
            // sibling catch. This branch therefore sees only failures raised by the service call
            // itself. CancellationException is rethrown unchanged so that cancelling the coroutine
            // still cancels it rather than surfacing as a network error.
            if (e !is ImagingEdgeException && e !is CancellationException) {
                // Code 0 marks a failure that has no HTTP status. A null message becomes an empty
                // string.
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Returns basic information about the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder for which information is retrieved.
     * @return information about the specified [Folder].
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    suspend fun getFolder(folderID: FolderID): Folder =
        try {
            contentService.getFolder(folderID.value)
        } catch (e: HttpException) {
            val iee = getIEError(e)

            // Same mapping and ordering as in getFolderList: the specific statuses come before the
            // ranges.
            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Updates basic properties of the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder which is being updated.
     * @param displayName the display name of the folder.
     * @param description the description of the folder.
     * @param tags the tags which are associated with the folder.
     * @return the updated [Folder].
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun updateFolder(folderID: FolderID,
                             displayName: String?,
                             description: String?,
                             tags: Set<String>?): Folder =
        try {
            contentService.updateFolder(
                id = folderID.value,
                body = UpdateFolderRequestBody(displayName, description, tags))
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Deletes the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder which is being deleted.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    suspend fun deleteFolder(folderID: FolderID) {
        try {
            contentService.deleteFolder(folderID.value)
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }
    }

    /**
     * Sets the tags associated with the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder whose tags are being updated.
     * @param tags the tags which are associated with the folder.
     * @return the updated set of tags which the [Folder] is associated with.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun setFolderTags(folderID: FolderID, tags: Set<String>?): Set<String> =
        try {
            // The returned set is the one in the server's response, not the tags passed in.
            contentService.setFolderTags(
                id = folderID.value,
                body = SetFolderTagsRequestBody(tags)).tags
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Creates a [Resource] in the specified [Folder] and waits until
     * existence checks on the [Resource] are successful or failed.
     *
     * @param folderID the [FolderID] of the folder in which to create the [Resource].
     * @param path the path in the [Folder], relative to the root, in which to create the [Resource].
     * @param uploadID the [UploadID] job containing the [Resource] content to upload.
     * @param bytes the expected size in bytes of the [Resource].
     * @param contentType the content type of the [Resource].
     * @return nothing, if the [Resource] has been created successfully.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */

    
    suspend fun createFolderResource(
        folderID: FolderID,
        path: String?,
        uploadID: UploadID,
        bytes: Long,
        contentType: ContentType?) {
        try {
            // The body is built once and reused for every repetition of the request.
            val body = CreateFolderResourceRequestBody(
                uploadID = uploadID.value, bytes = bytes, contentType = contentType
            )

            // The request is repeated as long as the server answers 425 (Too Early).
            while (true) {
                // A 425 response sends the same request again at once, with no pause and no cap on
                // attempts. The loop ends only on success or on some other failure.
                try {
                    contentService.createFolderResource(
                        id = folderID.value,
                        resourcePath = path,
                        sha1 = null,
                        body = body)
                    break
                } catch (e: HttpException) {
                    // Any other status leaves the loop and reaches the outer HttpException
                    // handler, which applies the usual mapping.
                    if (e.code() != 425) {
                        throw e
                    }
                }
            }
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                503 -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            // Non-HTTP failures raised inside the retry loop, such as I/O errors, also end the
            // loop and arrive here.
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }
    }

    /**
     * Gets information about the specified [Resource] in the specified [Folder].
     *
      * @param folderID the [FolderID] of the folder containing the [Resource] to get.
     * @param path the path in the [Folder], relative to the root, containing the [Resource] to get.
     * @return the [Resource], or null in case it has not been found.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun getFolderResource(
        folderID: FolderID,
        path: String?): Resource? =
            try {
                contentService.getFolderResource(
                    id = folderID.value,
                    resourcePath = path)

            } catch (e: HttpException) {
                val iee = getIEError(e)

                when (e.code()) {
                    // 404 must stay above the 400..499 branch, so that a missing resource yields
                    // null instead of a ClientException.
                    404 -> return null
                    401 -> throw AuthException(iee.code, iee.message, e)
                    503 -> throw MaintenanceException(iee.code, iee.message, e)

                    in 400..499 -> throw ClientException(iee.code, iee.message, e)
                    in 500..599 -> throw ServerException(iee.code, iee.message, e)

                    else -> throw NetworkException(iee.code, iee.message, e)
                }

            } catch (e: Exception) {
                throw e.wrapExceptions()
            }

    /**
     * Deletes the specified [Resource] in the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder containing the [Resource] to delete.
     * @param resourcePath the path in the [Folder], relative to the root, containing the [Resource] to delete.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    suspend fun deleteFolderResource(
        folderID: FolderID,
        resourcePath: String?) {
            try {
                contentService.deleteFolderResource(folderID.value, resourcePath)

            } catch (e: HttpException) {
                val iee = getIEError(e)

                when (e.code()) {
                    // A missing resource counts as already deleted, so deleting the same path
                    // twice does not fail. This branch must stay above 400..499.
                    404 -> return
                    401 -> throw AuthException(iee.code, iee.message, e)
                    503 -> throw MaintenanceException(iee.code, iee.message, e)

                    in 400..499 -> throw ClientException(iee.code, iee.message, e)
                    in 500..599 -> throw ServerException(iee.code, iee.message, e)

                    else -> throw NetworkException(iee.code, iee.message, e)
                }

            } catch (e: Exception) {
                throw e.wrapExceptions()
            }
    }

    /**
     * Updates or sets basic properties of the specified [Resource] in a [Folder].
     * Properties that are not specified are left unchanged.
     *
     * @param folderID the [FolderID] of the folder which the [Resource] is in.
     * @param path the path in the [Folder], relative to the root, containing the [Resource].
     * @param displayName the display name of the [Resource].
     * @param description the description of the [Resource].
     * @param tags the tags which are associated with the [Resource].
     * @return the updated [Resource].
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun updateFolderResource(
        folderID: FolderID,
        path: String?,
        displayName: String? = null,
        description: String? = null,
        tags: Set<String>? = null,
        offline: Boolean? = null): Resource? =
            try {
                wrapExceptions {
                    // Parameters left null are sent as null in the body. Per the contract above,
                    // those properties stay unchanged.
                    contentService.updateFolderResource(
                        id = folderID.value,
                        resourcePath = path,
                        body = UpdateFolderResourcesRequestBody(
                            displayName = displayName,
                            description = description,
                            tags = tags,
                            offline = offline))
                }

            } catch (e: HttpException) {
                val iee = getIEError(e)

                when (e.code()) {
                    // As in getFolderResource, an unknown path returns null rather than throwing.
                    // It must precede the 400..499 branch.
                    404 -> return null
                    401 -> throw AuthException(iee.code, iee.message, e)
                    503 -> throw MaintenanceException(iee.code, iee.message, e)

                    in 400..499 -> throw ClientException(iee.code, iee.message, e)
                    in 500..599 -> throw ServerException(iee.code, iee.message, e)

                    else -> throw NetworkException(iee.code, iee.message, e)
                }

            } catch (e: Exception) {
                throw e.wrapExceptions()
            }
}
