package net.draratro.imagingedge

import java.net.URI
import java.util.concurrent.CancellationException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * Only clientID is kept as a property. The other arguments are plain constructor parameters and
 * are not fields. The internal constructor limits construction to this module.
 */
class ImagingEdge internal constructor(
    private val clientID: String,
    maxBatchesPerRequest: Int,
    project: Project?,
    accountID: AccountID,
    storage: Storage?,
    configuration: Configuration,
    rootUrl: HttpUrl,
    okHttpClient: OkHttpClient,
) {
    /**
     * Reading any of these before it is assigned throws. Inside the request methods, that
     * exception is caught by the generic handler and surfaces as NetworkException with code 0.
     */
    private lateinit var envService: IEnvironmentService
    private lateinit var retrofit: Retrofit
    private lateinit var termsService: TermsService
    private lateinit var weddingService: IWeddingService
    private lateinit var liveGalleryService: ILiveGalleryService

    /**
     * Delete live gallery content by tagging it as rejected ("live_rejected:1").
     * Returns the tags now attached to the content.
     */
    @Throws(
        AuthException::class,
        ClientException::class,
        MaintenanceException::class,
        ServerException::class,
        NetworkException::class,
        CancellationException::class,
    )
    /**
     * Nothing is removed. The content is only tagged as rejected, and the returned set is the
     * server's full tag list after the change.
     */
    suspend fun deleteLiveGalleryContent(folderID: FolderID, contentID: ContentID): Set<String> {
        return try {
            // Errors are mapped as in the other request methods: 401 gives Auth, 503 gives
            // Maintenance, other 4xx gives Client, other 5xx gives Server, and everything else
            // gives Network.
            liveGalleryService.deleteLiveGalleryContent(
                folderID = folderID.value,
                contentID = contentID.value,
                request = LiveGalleryContentTag(setOf("live_rejected:1")),
            ).tags
        } catch (e: HttpException) {
            val error = getIEError(e)
            // Branch order matters: 401 and 503 must stay ahead of the ranges, or they would
            // become ClientException and ServerException.
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                503 -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            // An exception thrown inside the HttpException handler never reaches this handler.
            // This check only covers exceptions from the call itself. CancellationException must
            // pass through unchanged so that coroutine cancellation is not reported as a network
            // failure.
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
                // Code 0 marks a failure with no server error code. A null message becomes an
                // empty string.
                throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Update live gallery status.
     */
    @Throws(
        AuthException::class,
        ClientException::class,
        MaintenanceException::class,
        ServerException::class,
        NetworkException::class,
        CancellationException::class,
    )
    suspend fun updateLiveGalleryStatus(projectId: FolderID, eventStatus: EventStatus, liveStatus: LiveStatus) {
        try {
            // The response body is not used. Success is signalled only by the absence of an
            // exception.
            liveGalleryService.updateLiveGalleryStatus(
                folderID = projectId.value,
                status = LiveGalleryStatus(
                    eventStatus = eventStatus.value,
                    liveStatus = liveStatus.value,
                ),
            )
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                503 -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
                throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Start editing the gallery and return the URL for it.
     */
    @Throws(
        AuthException::class,
        ClientException::class,
        MaintenanceException::class,
        ServerException::class,
        NetworkException::class,
        CancellationException::class,
    )
    suspend fun startEditingGallery(folderID: FolderID): URI {
        return try {
            // Only the url field of the response is returned.
            weddingService.startEditingGallery(folderID.value).url
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                503 -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
                throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Get the remaining number of galleries that can still be published.
     */
    @Throws(
        AuthException::class,
        ClientException::class,
        MaintenanceException::class,
        ServerException::class,
        NetworkException::class,
        CancellationException::class,
    )
    suspend fun getGalleryRemainingNumber(): Int {
        return try {
            // Only remainingNumber is returned. The rest of the response is discarded.
            weddingService.getGalleryRemainingNumber().remainingNumber
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                503 -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
                throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Get the privacy policy status for the given app type and country and language
     */
    @Throws(CancellationException::class)
    suspend fun getPrivacyPolicyStatus(
        appType: AppType,
        country: String,
        lang: String,
        isSettingMode: Boolean? = null,
        lastVersion: Int? = null,
        lastAgreeCountry: String? = null,
        optIn: OptIn? = null,
    ): PrivacyPolicyStatus {
        // Failures are mapped into the same ImagingEdgeException types as the other requests, even
        // though only CancellationException is declared.
        return try {
            // Null optional arguments are passed through unchanged.
            termsService.getPrivacyPolicyStatus(
                appType = appType,
                country = country,
                lang = lang,
                isSettingMode = isSettingMode,
                lastVersion = lastVersion,
                lastAgreeCountry = lastAgreeCountry,
                optIn = optIn,
            )
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                503 -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
                throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Class that combines parameters related to an Online Storage project.
     *
     * @property folderID ID of the folder that you have assigned to the customer;
     * corresponds to ProjectId of schema
     * @property password project-level password required to join the project
     *
     */
    data class Project @JvmOverloads constructor(
        val folderID: FolderID,
        val password: String? = null,
    )

    /**
     * Defines a [Project]'s [Storage] parameters.
     *
     * @property albumRegistration turn ON auto-album registration
     * @property streaming turn ON streaming to connected project
     * @property directConnection turn ON direct connection (required for streaming)
     * @property downscaleForProxy 0: off, use class default, or 1~4 for factor 1/1, 1/2, 1/4, 1/8
     * @property fileTypeRegex List of regexes to match file type / extension;
     * requires [albumRegistration] to be ON
     * @property faceRecognition retrieve face-tagged images only, if available
     *
     */
    @Deprecated("AlbumRegistration and Streaming are obsolete, make sure to NOT set usages to true")
    data class Storage @JvmOverloads constructor(
        @Deprecated("This is obsolete, make sure to NOT set it to true")
        val albumRegistration: Boolean = true,
        @Deprecated("This is obsolete, make sure to NOT set it to true")
        val streaming: Boolean = true,
        val directConnection: Boolean = true,
        val downscaleForProxy: Int = AUTO_DOWNSCALING_OPTION,
        val fileTypeRegex: List<String> = listOf(
            "(?i).*\\.dng$",
            "(?i).*\\.cr2$",
            "(?i).*\\.nef$",
            "(?i).*\\.arw$",
            "(?i).*\\.jpe?g$",
            "(?i).*\\.gif$",
            "(?i).*\\.png$",
            "(?i).*\\.mpg$",
            "(?i).*\\.mp1$",
            "(?i).*\\.mp2$",
            "(?i).*\\.mp4$",
            "(?i).*\\.mpv$",
            "(?i).*\\.wmv$",
            "(?i).*\\.asf$",
            "(?i).*\\.avi$",
            "(?i).*\\.mov$",
            "(?i).*\\.qt$",
            "(?i).*\\.m4v$",
            "(?i).*\\.lrv$",
            "(?i).*\\.xmp$",
        ),
        val faceRecognition: Boolean = false,
    )

    /**
     * By default no base URL is set and both flags are off.
     */
    internal data class Optional @JvmOverloads constructor(
        val baseUrl: HttpUrl? = null,
        val disablePushNotification: Boolean = false,
        val privacyPolicy: Boolean = false,
    )

    companion object {
        private const val MULTIPART_TYPE = "binary"

        // This is the default for Storage.downscaleForProxy. The value 0 lies outside the 1~4
        // factor range and means off or the class default.
        const val AUTO_DOWNSCALING_OPTION = 0

        // The limits for the batch count are 1 and 10, with a default of 3 that lies between them.
        private const val MINIMUM_MAX_BATCHES_PER_REQUEST = 1
        const val DEFAULT_MAX_BATCHES_PER_REQUEST = 3
        private const val MAXIMUM_MAX_BATCHES_PER_REQUEST = 10
    }
}
