package net.draratro.imagingedge

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Every public call here maps failures the same way: HTTP errors become ImagingEdgeException
 * subtypes by status, other failures become NetworkException, and coroutine cancellation is passed
 * through.
 */
class ImagingEdge {

    /**
     * This method searches suitable content created in designated folder.
     *
     * @param folderID  ID for folder containing the contents
     * @param kind  Resource kind of the contents to search
     * @param updatedDateAfter  Updated date from which to start searching.
     * @return List of Content objects
     * @throws AuthException If accounts are mismatched between login account in a consumer
     * client and that associated with Imaging Edge.
     * @throws ClientException If API error occurred on client side
     * @throws ServerException If API error occurred on server side
     * @throws MaintenanceException If system maintenance message is returned
     * @throws NetworkException If any other internal error occurs
     * @see AuthorizeResult#user
     */
    suspend fun getContentList(
            folderID: FolderID, kind: ResourceKind, updatedDateAfter: Instant? = null): List<Content> {
        // Only one request is made, so the result is limited to what a single response holds.
        return try {
            val offsetDateTimeInUTC = updatedDateAfter?.let {
                // A null instant stays null, so the update-date filter is left unset and no date
                // is formatted.
                utcDateTimeWithMilliFormatter.format(it)
            }
            contentService.getContentList(folderID.value, kind.value, 300,
                    orderBy = SortOrder.UPDATED_DATE_ASC.value,
                    updatedDateAfter = offsetDateTimeInUTC
            ).contents
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            // 401 and 503 must be matched before the ranges, or they would fall into 400..499 and
            // 500..599 and become ClientException or ServerException.
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                503 -> MaintenanceException(iEError.code, iEError.message, e)
                in 400..499 -> ClientException(iEError.code, iEError.message, e)
                in 500..599 -> ServerException(iEError.code, iEError.message, e)
                else -> NetworkException(iEError.code, iEError.message, e)
            }
        } catch (e: Exception) {
            // CancellationException is rethrown unchanged so coroutine cancellation is not
            // reported as a network failure. Exceptions that are already ImagingEdgeException pass
            // through unwrapped, and anything else becomes NetworkException with code 0.
            when(e) {
                is ImagingEdgeException -> throw e
                is CancellationException -> throw e
                else -> throw NetworkException(0, e.message?:"", e)
            }
        }
    }

    /**
     * This method creates new content in designated folder.
     *
     * @param folderID  ID of folder shared with client
     * @param uploadID  upload ID for the upload to be owned by the content resource created.
     * @param kind  Resource kind assigned to the content
     * @param name  File name of original (homogeneous to EXIF metadata)
     * @param bytes  Byte length of original
     * @param utcOffset  Time offset from UTC (Coordinated Universal Time)
     * @param contentType  MIME type of original
     * @param signature  Signature for digital certificate for the content
     * @param originalID  ID for original/parent content of the created content
     * @param recordedDate  Date when the original is taken
     * @param tags  Classification tags for the content
     * @throws AuthException If accounts are mismatched between login account in a consumer
     * client and that associated with Imaging Edge.
     * @throws ClientException If API error occurred on client side
     * @throws ServerException If API error occurred on server side
     * @throws MaintenanceException If system maintenance message is returned
     * @throws NetworkException If any other internal error occurs
     * @see AuthorizeResult#user
     */
    suspend fun createContent(
            folderID: FolderID,
            uploadID: UploadID,
            kind: ResourceKind,
            name: String?,
            bytes: Long,
            utcOffset: ZoneOffset,
            contentType: ContentType? = null,
            signature: String? = null,
            originalID: String? = null,
            recordedDate: OffsetDateTime? = null,
            tags: Set<String>? = null): ContentID {
        return try {
            // The body is built once and resent unchanged on every retry.
            val requestBody = CreateContentRequestBody(
                    uploadID, kind, name, bytes, utcOffset, contentType, signature,
                    originalID, recordedDate, tags)
            // Retry while the server answers 425 or returns no content ID
            var contentID: ContentID?
            do {
                // A 425 (Too Early) response is retried right away with the same body, and so is a
                // response whose content ID is null. The loop ends only when a content ID arrives
                // or a different error is thrown.
                contentID = try {
                    contentService.createContent(folderID.value, requestBody).contentID
                } catch (e: HttpException) {
                    // Any status other than 425 leaves the loop and is mapped by the outer catch.
                    if(e.code() != 425) throw e
                    null
                }
            } while (contentID == null)
            // The loop condition guarantees this is non-null here.
            contentID
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            // The order matters for the same reason as in getContentList: the 401 and 503 cases
            // come before the ranges.
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                503 -> MaintenanceException(iEError.code, iEError.message, e)
                in 400..499 -> ClientException(iEError.code, iEError.message, e)
                in 500..599 -> ServerException(iEError.code, iEError.message, e)
                else -> NetworkException(iEError.code, iEError.message, e)
            }
        } catch (e: Exception) {
            // Cancellation raised during a retry is rethrown here instead of being wrapped.
            when(e) {
                is ImagingEdgeException -> throw e
                is CancellationException -> throw e
                else -> throw NetworkException(0, e.message?:"", e)
            }
        }
    }

    /**
     * This method updated designated tags of content in designated folder.
     *
     * @param folderID ID of folder shared with client
     * @param contentID ID of content to renew
     * @return Classification tags for the content
     * @throws AuthException If accounts are mismatched between login account in a consumer
     * client and that associated with Imaging Edge.
     * @throws ClientException If API error occurred on client side
     * @throws ServerException If API error occurred on server side
     * @throws MaintenanceException If system maintenance message is returned
     * @throws NetworkException If any other internal error occurs
     * @see AuthorizeResult#user
     */
    suspend fun setContentTags(folderID: FolderID, contentID: ContentID, tags: Set<String>): Set<String> {
        return try {
            val requestBody = SetContentTagsRequestBody(tags)
            // The returned set is the server's tag set for the content, not the tags passed in.
            contentService.setContentTags(folderID.value, contentID.value, requestBody).tags
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            // The specific 401 and 503 cases precede the range checks.
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                503 -> MaintenanceException(iEError.code, iEError.message, e)
                in 400..499 -> ClientException(iEError.code, iEError.message, e)
                in 500..599 -> ServerException(iEError.code, iEError.message, e)
                else -> NetworkException(iEError.code, iEError.message, e)
            }
        } catch (e: Exception) {
            when(e) {
                is ImagingEdgeException -> throw e
                is CancellationException -> throw e
                else -> throw NetworkException(0, e.message?:"", e)
            }
        }
    }

    /**
     * This method deletes designated tags of content in designated folder.
     *
     * @param folderID  ID of folder shared with client
     * @param contentID  ID of content to renew
     * @param tags  Classification tags for the content
     * @return Classification tags that is existing for the content
     * @throws AuthException If accounts are mismatched between login account in a consumer
     * client and that associated with Imaging Edge.
     * @throws ClientException If API error occurred on client side
     * @throws ServerException If API error occurred on server side
     * @throws MaintenanceException If system maintenance message is returned
     * @throws NetworkException If any other internal error occurs
     * @see AuthorizeResult#user
     */
    suspend fun deleteContentTags(folderID: FolderID, contentID: ContentID, tags: Set<String>): Set<String> {
        return try {
            val requestBody = DeleteContentTagsRequestBody(tags)
            // The result lists the tags that still exist on the content after the deletion, as the
            // server reports them.
            contentService.deleteContentTags(folderID.value, contentID.value, requestBody).existsTags
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                503 -> MaintenanceException(iEError.code, iEError.message, e)
                in 400..499 -> ClientException(iEError.code, iEError.message, e)
                in 500..599 -> ServerException(iEError.code, iEError.message, e)
                else -> NetworkException(iEError.code, iEError.message, e)
            }
        } catch (e: Exception) {
            // Cancellation is rethrown unchanged, and other unexpected exceptions become
            // NetworkException with code 0.
            when(e) {
                is ImagingEdgeException -> throw e
                is CancellationException -> throw e
                else -> throw NetworkException(0, e.message?:"", e)
            }
        }
    }

}
