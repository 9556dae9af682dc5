package net.draratro.imagingedge

import java.io.IOException
import java.net.URI
import java.time.ZoneOffset
import java.util.concurrent.CancellationException

import retrofit2.HttpException

/**
 * A class to expose a neat interface on top of the Sony ImagingEdge API endpoints
 */
class ImagingEdge(
    private val fileService: IFileService,
    private val contentService: IContentService
) {
    /**
     * Reads the object's metadata from the response headers only; the body is not used. HTTP
     * errors map to ImagingEdgeException subclasses by status code.
     */
    @Throws(IOException::class)
    suspend fun getObjectMetadata(
        userID: UserID,
        container: String,
        name: String
    ): ObjectMetadata {
        return try {
            val response = fileService.getObjectMetadata(
                userID = userID.value,
                container = container,
                name = name
            )
            // Each required header is asserted with !!, so a missing one throws
            // NullPointerException, which the generic catch below turns into NetworkException.
            with (response.headers()) {
                ObjectMetadata(
                    name = get("X-Object-Meta-name")!!,
                    contentLength = this["X-Content-Length"]!!,
                    eTag = this["ETag"]!!,
                    lastModified = this["Last-Modified"]!!,
                    date = this["Date"]!!,
                )
            }
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            // The first matching branch wins, so 401 and 503 must stay above the ranges or they
            // would become ClientException and ServerException. Codes outside 400..599 fall
            // through to NetworkException.
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                503 -> throw MaintenanceException(ieError.code, ieError.message, exception)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, exception)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, exception)
                else -> throw NetworkException(ieError.code, ieError.message, exception)
            }
        } catch (e: Exception) {
            // This catch only sees exceptions from the try body, not those thrown by the
            // HttpException branch above. CancellationException is rethrown unchanged so coroutine
            // cancellation still propagates.
            if (e !is ImagingEdgeException && e !is CancellationException) {
                // Code 0 marks a failure with no HTTP status, such as an I/O error or a missing
                // header. A null message becomes an empty string.
                throw NetworkException(0, e.message ?: "", e)
            } else {
                throw e
            }
        }
    }

    /**
     * Deletes the object and returns nothing; any response body is discarded. Errors map the same
     * way as in getObjectMetadata.
     */
    suspend fun deleteObject(
        userID: UserID,
        container: String,
        name: String
    ) {
        try {
            fileService.deleteObject(
                userID = userID.value,
                container = container,
                name = name
            )
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                503 -> throw MaintenanceException(ieError.code, ieError.message, exception)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, exception)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, exception)
                else -> throw NetworkException(ieError.code, ieError.message, exception)
            }
        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            } else {
                throw e
            }
        }
    }

    /**
     * Returns only the download URL from the response, with the same error mapping as
     * getObjectMetadata.
     */
    suspend fun getObjectDownloadURL(
        userID: UserID,
        container: String,
        name: String
    ): URI {
        return try {
            val response = fileService.getObjectDownloadURL(
                userID = userID.value,
                container = container,
                name = name
            )
            response.downloadURL
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                503 -> throw MaintenanceException(ieError.code, ieError.message, exception)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, exception)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, exception)
                else -> throw NetworkException(ieError.code, ieError.message, exception)
            }
        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            } else {
                throw e
            }
        }
    }

    /**
     * A null target is passed through in the request body as is. Errors map the same way as in
     * getObjectMetadata.
     */
    suspend fun startUploadSession(
        folderID: FolderID,
        name: String,
        target: String? = null
    ): UploadSession {
        return try {
            val body = StartUploadSessionRequestBody(name, target)
            contentService.startUploadSession(
                folderID = folderID.value,
                body = body
            )
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                503 -> throw MaintenanceException(ieError.code, ieError.message, exception)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, exception)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, exception)
                else -> throw NetworkException(ieError.code, ieError.message, exception)
            }
        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            } else {
                throw e
            }
        }
    }

    /**
     * Returns only the new folder's ID. description and tags may be null, and errors map the same
     * way as in getObjectMetadata.
     */
    suspend fun createFolder(
        displayName: String,
        appID: AppID,
        utcOffset: ZoneOffset,
        description: String? = null,
        tags: Set<String>? = null
    ): FolderID {
        return try {
            val body = CreateFolderRequestBody(
                displayName = displayName,
                appID = appID,
                description = description,
                tags = tags,
                utcOffset = utcOffset
            )
            val response = contentService.createFolder(body)
            response.folderID
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                503 -> throw MaintenanceException(ieError.code, ieError.message, exception)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, exception)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, exception)
                else -> throw NetworkException(ieError.code, ieError.message, exception)
            }
        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            } else {
                throw e
            }
        }
    }

}
