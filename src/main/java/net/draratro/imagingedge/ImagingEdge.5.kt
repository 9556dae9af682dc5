package net.draratro.imagingedge

import java.io.OutputStream
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Wraps IContentService so that every failure leaves as an ImagingEdgeException subtype or a
 * CancellationException.
 */
class ImagingEdge internal constructor(
    private val contentService: IContentService,
) {

    /**
     * List the files and folders in a folder resource.
     */
    suspend fun getFolderResourceList(folderID: FolderID): List<FolderResource> {
        return try {
            contentService.getFolderResourceList(folderID = folderID.value).resources
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // 401 and 503 must stay above the ranges: when takes the first match, so they would
            // otherwise become ClientException and ServerException. Codes outside 400..599, such
            // as 302, fall to NetworkException.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown as is so coroutine cancellation still propagates instead of
            // turning into a NetworkException. Other non-HTTP failures get code 0 and an empty
            // message when theirs is null.
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Download a folder resource into [dst]. The body is copied on the IO dispatcher.
     */
    suspend fun downloadFolderResource(folderID: FolderID, path: String, dst: OutputStream) {
        try {
            val body = contentService.downloadFolderResource(folderID.value, path)
            // use closes the response body even if the copy throws. dst is left open for the
            // caller. The blocking stream copy runs on Dispatchers.IO.
            withContext(Dispatchers.IO) { body.use { it.byteStream().copyTo(dst) } }
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // Same status mapping as getFolderResourceList.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Delete a folder resource.
     */
    suspend fun deleteFolderResource(folderID: FolderID, path: String) {
        try {
            contentService.deleteFolderResource(folderID.value, path)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // Same status mapping as getFolderResourceList.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Get a content.
     */
    suspend fun getContent(folderID: FolderID, contentID: ContentID): Content {
        return try {
            contentService.getContent(folderID.value, contentID.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // Same status mapping as getFolderResourceList.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Get a list of content whose updatedDate is later than [updatedDateAfter] date,
     * in ascending order of updatedDate.
     *
     * [filterBy] is sent as a comma-separated list of resource kinds.
     */
    suspend fun getContentList(
        folderID: FolderID,
        updatedDateAfter: Instant? = null,
        filterBy: Set<String>? = null,
    ): List<Content> {
        return try {
            // A single request with limit 300, so at most one page is returned. A null
            // updatedDateAfter or filterBy passes null rather than a formatted value. setOf("a",
            // "b") is sent as "a,b".
            contentService.getContentList(
                folderID = folderID.value,
                limit = 300,
                orderBy = SortOrder.UPDATED_DATE_ASC.value,
                updatedDateAfter = updatedDateAfter?.let { utcDateTimeWithMilliFormatter.format(it) },
                filterBy = filterBy?.joinToString(","),
            ).contents
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // Same status mapping as getFolderResourceList.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                503 -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }
}
