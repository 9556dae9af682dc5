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
