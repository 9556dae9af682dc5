package net.draratro.imagingedge

import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Each public call wraps one service request and turns every failure into an ImagingEdgeException
 * subclass or a CancellationException. HTTP failures are mapped by status code, with the server's
 * code and message copied from getIEError.
 */
class ImagingEdge internal constructor(
    private val groupService: IGroupService,
    private val liveGalleryService: ILiveGalleryService
) {

    /**
     * Publishes the Live Gallery.
     */
    suspend fun publishLiveGalleryUrl(projectId: FolderID): LiveGalleryURL {
        // The FolderID is unwrapped to its raw value for the request, and only liveGalleryUrl from
        // the response is returned.
        return try {
            liveGalleryService.publishLiveGalleryUrl(projectId.value).liveGalleryUrl
        } catch (e: HttpException) {
            // Inside with(e), code() is the HTTP status of the failed response and cause = this
            // keeps the original HttpException.
            with(e) {
                val ieError = getIEError(this)
                // The order of the cases matters because when takes the first match. 401 and 503
                // must stay above the 400..499 and 500..599 ranges, or they would be reported as
                // ClientException and ServerException.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    // 503 is split out from the other 5xx statuses so callers can tell maintenance
                    // from a general server error.
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            // An exception thrown inside the HttpException clause never reaches this sibling
            // catch. This check covers exceptions from the service call itself.
            // CancellationException is rethrown so coroutine cancellation propagates and is not
            // reported as a network failure. ImagingEdgeException is rethrown unchanged rather
            // than wrapped twice.
            if (e is ImagingEdgeException || e is CancellationException) throw e
            // Any other failure has no server error body, so errorCode is 0. The message falls
            // back to an empty string when the cause has none.
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

    /**
     * Retrieves the remaining number of Live Gallery publications.
     */
    suspend fun getLiveGalleryRemainingNumber(): Int {
        // Only remainingNumber from the response is returned. Failures are mapped as in
        // publishLiveGalleryUrl.
        return try {
            liveGalleryService.getLiveGalleryRemainingNumber().remainingNumber
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                // Same status mapping and order as publishLiveGalleryUrl: 401 and 503 before the
                // ranges, and anything outside 400..599 becomes NetworkException.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            // Cancellation and already-mapped exceptions pass through, and everything else becomes
            // NetworkException with code 0.
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

    /**
     * Ends the Live Gallery link.
     */
    suspend fun deleteLiveGalleryUrl(projectId: FolderID) {
        // The response is not used, and success means only that no exception was thrown.
        try {
            liveGalleryService.deleteLiveGalleryUrl(projectId.value)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                // Same status mapping and order as publishLiveGalleryUrl.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

    /**
     * Deletes the Live Gallery contents.
     */
    suspend fun deleteLiveGalleryContents(projectId: FolderID) {
        // The response is not used, and success means only that no exception was thrown.
        try {
            liveGalleryService.deleteLiveGalleryContents(projectId.value)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                // Same status mapping and order as publishLiveGalleryUrl.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

    /**
     * Returns the Live Gallery reaction information.
     */
    suspend fun getLiveGalleryReactionInfo(
        projectId: FolderID,
        updateDate: String? = null
    ): LiveGalleryReactionInfo {
        // updateDate is forwarded as given, including null, and the whole response object is
        // returned.
        return try {
            liveGalleryService.getLiveGalleryReactionInfo(projectId.value, updateDate)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                // Same status mapping and order as publishLiveGalleryUrl.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

    /**
     * Retrieves a list of all folders.
     */
    suspend fun getAllFolderList(): List<Folder> {
        return try {
            // Only the folders list from the response is returned.
            groupService.getAllFolderList().folders
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                // Same status mapping and order as publishLiveGalleryUrl.
                when (code()) {
                    401 ->
                        throw AuthException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    503 ->
                        throw MaintenanceException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            errorCode = ieError.code,
                            errorMessage = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(errorCode = 0, errorMessage = e.message ?: "", cause = e)
        }
    }

}
