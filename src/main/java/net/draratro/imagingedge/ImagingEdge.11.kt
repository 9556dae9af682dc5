package net.draratro.imagingedge

import java.util.concurrent.CancellationException
import okhttp3.HttpUrl
import retrofit2.HttpException

// Each group call maps HTTP and other failures to the matching error type.
public class ImagingEdge internal constructor(
    baseURL: HttpUrl,
    private val groupService: IGroupService,
) {

    /**
     * Every group call repeats this same try/catch mapping. A change to the status rules has to be
     * made in all six methods.
     */
    public suspend fun startSharing(
        folderID: FolderID,
    ) {
        // The Exception handler below guards only this try body, not the HttpException handler. So
        // the mapped exceptions thrown there, and anything getIEError throws, reach the caller
        // unchanged.
        try {
            groupService.startSharing(folderID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            // The 401 and 503 branches sit above the ranges because `when` takes the first match.
            // Below them, 401 would become ClientException and 503 ServerException. Codes outside
            // 400–599, such as 304, fall through to NetworkException.
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            // Library errors and cancellation pass through unchanged
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            // A failure that is not an HttpException has no server error code, so it carries code
            // 0. A null message becomes "".
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }

    public suspend fun stopSharing(
        folderID: FolderID,
    ) {
        try {
            groupService.stopSharing(folderID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            // Rethrowing CancellationException keeps coroutine cancellation working. Wrapping it
            // in NetworkException would report a cancelled call as a network failure.
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }

    public suspend fun getGroupMembers(
        folderID: FolderID,
    ): List<GroupMember> {
        try {
            // Only the `members` field of the response is returned to the caller.
            return groupService.getGroupMembers(folderID.value).members
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }

    public suspend fun deleteGroupMember(
        folderID: FolderID,
        userID: UserID,
    ) {
        try {
            groupService.deleteGroupMember(folderID.value, userID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }

    public suspend fun getGroupInvitations(
        folderID: FolderID,
    ): List<GroupInvitation> {
        try {
            // Only the `invitations` field of the response is returned to the caller.
            return groupService.getGroupInvitations(folderID.value).invitations
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }

    public suspend fun createGroupInvitation(
        folderID: FolderID,
        email: String,
    ) {
        try {
            // The request body is built inside the try, so a failure while building it is mapped
            // to NetworkException like any other non-HTTP error.
            val body = CreateGroupInvitationRequestBody(email = email)
            groupService.createGroupInvitation(folderID.value, body)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                503 -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            if (thrown is ImagingEdgeException || thrown is CancellationException) {
                throw thrown
            }
            throw NetworkException(
                code = 0,
                message = thrown.message ?: "",
                cause = thrown,
            )
        }
    }
}
