package net.draratro.imagingedge

import java.time.Instant
import java.util.concurrent.CancellationException
import retrofit2.HttpException

// Suspend calls that talk to the user and file services: privacy policy status, storage
// usage and object upload and listing. Each call maps HTTP and network failures to the
// matching ImagingEdge error types.
class ImagingEdge(
    private val userService: IUserService,
    private val fileService: IFileService
) {
    // User Services
    suspend fun getUserPrivacyPolicyStatus(
        userID: UserID,
        appType: AppType,
        country: String,
        lang: String,
        isSettingMode: Boolean?
    ): UserPrivacyPolicyStatus = try {
        // isSettingMode goes out as the string "true" or "false", and null stays null.
        userService.getUserPrivacyPolicyStatus(
            userID.value,
            appType.value,
            country,
            lang,
            isSettingMode?.let { if (it) "true" else "false" }
        )
    } catch (e: Exception) {
        // CancellationException is rethrown untouched so coroutine cancellation is not turned into
        // a NetworkException. ImagingEdgeException is rethrown as is, so an error that is already
        // mapped is not wrapped twice. Any other Exception becomes NetworkException with code 0,
        // and an empty message when the cause has none. Throwables that are not Exceptions are not
        // caught here.
        when (e) {
            is HttpException -> {
                // The same errorInfo supplies code and message for every HTTP branch, so it is
                // read once before the status switch.
                val errorInfo = e.getIEError()
                // Order matters because `when` takes the first match. 401 and 503 must come before
                // the ranges, or they would surface as ClientException and ServerException. Codes
                // outside 400..599, such as 3xx, fall through to NetworkException.
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    suspend fun updateUserPrivacyPolicyStatus(
        userID: UserID,
        appType: AppType,
        regionGroup: RegionGroup,
        version: Int,
        optIn: OptIn,
        agreeDate: Instant
    ) {
        try {
            userService.updateUserPrivacyPolicyStatus(
                userID.value,
                appType.value,
                UpdateUserPrivacyPolicyStatusRequestBody(
                    regionGroup,
                    version,
                    optIn,
                    agreeDate
                )
            )
        } catch (e: Exception) {
            // Same status mapping as getUserPrivacyPolicyStatus. Keep all these blocks in step
            // when the rules change.
            when (e) {
                is HttpException -> {
                    val errorInfo = e.getIEError()
                    when (e.code()) {
                        401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                        503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                        in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                        in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                        else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                    }
                }
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e)
            }
        }
    }

    suspend fun getStorageUsage(userID: UserID): List<StorageUsage> = try {
        // Only the storageUsage list of the response is returned to callers.
        userService.getStorageUsage(userID.value).storageUsage
    } catch (e: Exception) {
        // Same status mapping as the other calls, with 401 and 503 checked before the ranges.
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    // File Services
    suspend fun startObjectUploadSession(userID: UserID): UploadSession = try {
        fileService.startUploadSession(userID.value)
    } catch (e: Exception) {
        // Same status mapping as the other calls, with 401 and 503 checked before the ranges.
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    suspend fun createObject(
        userID: UserID,
        container: String,
        name: String,
        length: Long,
        contentType: ContentType,
        uploadID: UploadID
    ) {
        try {
            fileService.createObject(
                userID.value,
                container,
                name,
                length,
                contentType.value,
                uploadID.value
            )
        } catch (e: Exception) {
            // Same status mapping as the other calls, with 401 and 503 checked before the ranges.
            when (e) {
                is HttpException -> {
                    val errorInfo = e.getIEError()
                    when (e.code()) {
                        401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                        503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                        in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                        in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                        else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                    }
                }
                is ImagingEdgeException, is CancellationException -> throw e
                else -> throw NetworkException(0, e.message ?: "", e)
            }
        }
    }

    suspend fun getObjectList(
        userID: UserID,
        container: String
    ): List<ObjectInfo> = try {
        fileService.getObjectsList(userID.value, container)
    } catch (e: Exception) {
        // Same status mapping as the other calls, with 401 and 503 checked before the ranges.
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    503 -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }
}
