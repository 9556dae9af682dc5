package net.draratro.imagingedge

import java.util.concurrent.CancellationException
import retrofit2.HttpException

// Suspending calls that set, clear and read the gallery and live gallery passwords, and how their
// failures are turned into the library's errors.
class ImagingEdge internal constructor(
    private val galleryPasswordService: IGalleryPasswordService,
    private val liveGalleryPasswordService: ILiveGalleryPasswordService,
) {

    /**
     * Sets the gallery password for the folder. Any Exception other than coroutine cancellation
     * leaves as an ImagingEdgeException subtype.
     */
    suspend fun postGalleryPassword(projectId: FolderID, password: String) {
        try {
            val body = PostGalleryPasswordBody(projectId.value, password)
            galleryPasswordService.postGalleryPassword(body)
        } catch (e: HttpException) {
            // Every branch, including the fallback, takes its error code and message from
            // getIEError rather than from the HTTP status.
            val ieError = e.getIEError()
            // Branches match in order, so 401 and 503 must stay ahead of the ranges that contain
            // them, or they would become ClientException and ServerException. A status outside
            // 400..599, such as 302, falls through to NetworkException.
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            // CancellationException is rethrown untouched so coroutine cancellation still
            // propagates instead of being reported as a network error. An ImagingEdgeException is
            // already the library's error and is not wrapped again.
            if (e is ImagingEdgeException || e is CancellationException) throw e
            // Failures without an HTTP response carry code 0, and a null message becomes an empty
            // string.
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    /**
     * Same error mapping as postGalleryPassword.
     */
    suspend fun deleteGalleryPassword(projectId: FolderID) {
        try {
            galleryPasswordService.deleteGalleryPassword(projectId.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    /**
     * Returns only the password field of the response. Errors are mapped as in
     * postGalleryPassword.
     */
    suspend fun getGalleryPassword(projectId: FolderID): String {
        try {
            return galleryPasswordService.getGalleryPassword(projectId.value).password
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    /**
     * Live gallery counterpart of postGalleryPassword. It goes through the live gallery service
     * and uses the same error mapping.
     */
    suspend fun postLiveGalleryPassword(projectId: FolderID, password: String) {
        try {
            val body = PostLiveGalleryPasswordBody(projectId.value, password)
            liveGalleryPasswordService.postLiveGalleryPassword(body)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    /**
     * Same error mapping as postGalleryPassword.
     */
    suspend fun deleteLiveGalleryPassword(projectId: FolderID) {
        try {
            liveGalleryPasswordService.deleteLiveGalleryPassword(projectId.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    /**
     * Returns only the password field of the response. Errors are mapped as in
     * postGalleryPassword.
     */
    suspend fun getLiveGalleryPassword(projectId: FolderID): String {
        try {
            return liveGalleryPasswordService.getLiveGalleryPassword(projectId.value).password
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    companion object
}
