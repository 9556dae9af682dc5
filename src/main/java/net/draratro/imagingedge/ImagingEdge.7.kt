package net.draratro.imagingedge

import java.io.OutputStream
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

private const val RESPONSE_CODE_MAINTENANCE = 503;
private const val RESPONSE_CODE_TOO_EARLY = 425;

/**
 * Client represents the interface for Imaging Edge data access.
 */
class ImagingEdge(
    private val contentService: IContentService,
    private val videoEditService: IVideoEditService
) {
    /**
     * Streams the resource into `dst`. `dst` is neither flushed nor closed here, so the caller
     * owns it.
     */
    suspend fun downloadContentResource(
        folderID: FolderID,
        contentID: ContentID,
        kind: ResourceKind,
        dst: OutputStream
    ) {
        try {
            val response = contentService.downloadContentResource(folderID.value, contentID.value, kind.value);
            // The blocking stream copy runs on the IO dispatcher. `use` closes the response body
            // even if the copy fails.
            withContext(Dispatchers.IO) {
                response.use { it.byteStream().copyTo(dst) }
            }
        } catch (e: HttpException) {
            val ieError = getIEError(e);
            // Order matters: 401 and 503 also fall in 400..499 and 500..599, and `when` takes the
            // first match, so the specific codes must stay above the ranges.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e);
                else -> throw NetworkException(ieError.code, ieError.message, e);
            }
        } catch (e: Exception) {
            // A CancellationException is rethrown unchanged so coroutine cancellation still
            // propagates instead of turning into a NetworkException; anything else that is not an
            // ImagingEdgeException is wrapped with code 0 and an empty message if it has none.
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e);
            }
        }
    }

    suspend fun updateContentResource(
        folderID: FolderID,
        contentID: ContentID,
        kind: ResourceKind,
        uploadID: UploadID,
        name: String,
        bytes: Long,
        contentType: ContentType
    ): ContentID {
        try {
            val body = UpdateContentResourceRequestBody(uploadID.value, name, bytes, contentType);

            // There is no retry cap or delay. The loop ends only on success or on an HTTP error
            // other than 425.
            while (true) {
                try {
                    return contentService.updateContentResource(folderID.value, contentID.value, kind.value, body).contentID;
                } catch (e: HttpException) { // retry while the server answers 425 (Too Early)
                    // A non-425 error is rethrown to the outer catch, which maps it like the other
                    // calls do.
                    if (e.code() != RESPONSE_CODE_TOO_EARLY) throw e;
                }
            }
        } catch (e: HttpException) {
            val ieError = getIEError(e);
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e);
                else -> throw NetworkException(ieError.code, ieError.message, e);
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e);
            }
        }
    }

    suspend fun createVideoEditJob(
        folderID: FolderID,
        contentID: ContentID,
        kind: ResourceKind,
        markIn: DurationPoint,
        markOut: DurationPoint
    ): VideoEditJobID {
        try {
            val media = VideoEditMedia(folderID, contentID, kind, markIn, markOut);
            val body = CreateVideoEditJobRequestBody("1.0", media);

            return videoEditService.createJob(body).jobID;
        } catch (e: HttpException) {
            val ieError = getIEError(e);
            // Same mapping as the other calls, with 401 and 503 checked before the ranges.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e);
                else -> throw NetworkException(ieError.code, ieError.message, e);
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e);
            }
        }
    }

    suspend fun getVideoEditJob(
        jobID: VideoEditJobID,
    ): VideoEditJobStatus {
        try {
            return videoEditService.getJob(jobID);
        } catch (e: HttpException) {
            val ieError = getIEError(e);
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e);
                else -> throw NetworkException(ieError.code, ieError.message, e);
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e);
            }
        }
    }
}
