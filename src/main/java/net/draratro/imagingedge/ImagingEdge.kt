/*
 * Exposes one suspend method per remote operation of the Imaging Edge API. Each method forwards a
 * single request to a service object, unwraps the response field the caller needs, and turns
 * failures into the library's own exception types. The constructor builds one OkHttp client and
 * one Retrofit instance, then creates a proxy for each service interface on top of them. The JSON
 * configuration and the auth service must exist before the init block runs, because init wires the
 * auth service into a header interceptor and the JSON configuration into the converter. Most calls
 * share one error table keyed on HTTP status, and a few create and update calls resend the same
 * request while the server answers 425.
 */
package net.draratro.imagingedge

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.io.IOException
import java.io.OutputStream
import java.net.URI
import java.time.Duration
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.Logger
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * A 503 is matched as MaintenanceException before the general 500..599 branch, so a server under
 * maintenance is never reported as ServerException.
 */
private const val RESPONSE_CODE_MAINTENANCE = 503;
/**
 * A 425 makes createFolderResource, createContent and updateContentResource send the identical
 * request again. Every other method treats 425 as an ordinary 4xx and throws ClientException.
 */
private const val RESPONSE_CODE_TOO_EARLY = 425;

// Holds the service clients, their construction, and the calls that forward to them while mapping HTTP errors.
class ImagingEdge(
    endpoint: URI,
    storage: AccessTokenStorage,
    userAgent: String
) {

    companion object {
        /**
         * Sent as the limit of every content-list request made here: both getContentList overloads
         * and getContentListWithMetadata. Each of those methods makes exactly one request and
         * returns one page, so a caller that needs more items must call again.
         */
        const val GET_CONTENT_LIST_LIMIT = 300
        private const val MULTIPART_TYPE = "binary"

        /**
         * Default for Storage.downscaleForProxy, so a Storage built without that argument carries
         * 0.
         */
        const val AUTO_DOWNSCALING_OPTION = 0

        private const val MINIMUM_MAX_BATCHES_PER_REQUEST = 1
        const val DEFAULT_MAX_BATCHES_PER_REQUEST = 3
        private const val MAXIMUM_MAX_BATCHES_PER_REQUEST = 10
    }

    /**
     * The same configuration serves the Retrofit converter and the manual decode in
     * getSubscriptionDetail, so both paths accept the same replies. Unknown keys are skipped. A
     * null or unknown enum value for a field that has a default falls back to that default. When
     * request bodies are encoded, properties whose value is null are left out instead of being
     * written as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    /**
     * These three services receive only the endpoint, and for authService the token storage, never
     * the client built in init. The interceptors and the 60-second read timeout configured there
     * are not handed to them.
     */
    private val systemService = SystemService(endpoint)
    /**
     * Kotlin runs property initializers and init blocks in textual order. This service must
     * therefore be created above the init block, which passes it to AuthHeaderInterceptor. It is
     * the only service given the AccessTokenStorage.
     */
    private val authService = AuthService(endpoint, storage)
    private val termsService = TermsService(endpoint)
    /**
     * Declared without an initializer and assigned in init from the shared Retrofit instance, like
     * each interface-typed service below. A val without an initializer must be assigned exactly
     * once before init finishes, or the class does not compile.
     */
    private val userService: IUserService

    private val fileService: IFileService
    private val contentService: IContentService
    private val videoEditService: IVideoEditService
    private val clientLogsService: IClientLogService
    private val weddingService: IWeddingService
    private val groupService: IGroupService
    private val liveGalleryService: ILiveGalleryService

    private val subscriptionService: ISubscriptionService
    private val galleryPasswordService: IGalleryPasswordService
    private val liveGalleryPasswordService: ILiveGalleryPasswordService

    /**
     * Assembles the HTTP stack once per ImagingEdge instance. It builds one OkHttpClient with
     * three interceptors, one Retrofit instance bound to that client and the JSON converter, and
     * one generated proxy per service interface. Every proxy shares the client, its connection
     * pool and its headers.
     */
    init {
        // The logging interceptor forwards each line to this logger at debug level, so HTTP
        // traffic appears only when debug output is enabled for it.
        val log: Logger = logger
        val httpLogger = object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                log.debug(message)
            }
        }
        // Application interceptors run in the order added, so the logger comes last and records
        // the headers the first two have set, the token hidden.
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentHeaderInterceptor(userAgent))
            .addInterceptor(AuthHeaderInterceptor(authService))
            .addInterceptor(HttpLoggingInterceptor(httpLogger).apply {
                // HEADERS logs request and response lines with their headers but never bodies.
                // Uploaded files, downloaded streams, JSON payloads and the passwords posted by
                // the gallery password calls therefore stay out of the log.
                level = HttpLoggingInterceptor.Level.HEADERS
                redactHeader("Authorization")
            })
            .readTimeout(Duration.ofSeconds(60))
            .build()
        // Media type the kotlinx-serialization converter uses for the request bodies it writes
        // from the request body classes.
        val contentType = "application/json".toMediaType()
        val converterFactory = json.asConverterFactory(contentType)
        // Service paths are resolved relative to this base URL. Retrofit rejects a base URL whose
        // path does not end with a slash: build() throws IllegalArgumentException during
        // construction, before any request is made.
        val retrofit = Retrofit.Builder()
            .baseUrl(endpoint.toString())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
        // Each create call returns a dynamic proxy whose suspend methods perform HTTP requests
        // through the shared client. Calls through every proxy below therefore carry the
        // user-agent and authorization headers set by the interceptors.
        userService = retrofit.create(IUserService::class.java)
        fileService = retrofit.create(IFileService::class.java)
        contentService = retrofit.create(IContentService::class.java)
        videoEditService = retrofit.create(IVideoEditService::class.java)
        clientLogsService = retrofit.create(IClientLogService::class.java)
        weddingService = retrofit.create(IWeddingService::class.java)
        groupService = retrofit.create(IGroupService::class.java)
        liveGalleryService = retrofit.create(ILiveGalleryService::class.java)
        subscriptionService = retrofit.create(ISubscriptionService::class.java)
        galleryPasswordService = retrofit.create(IGalleryPasswordService::class.java)
        liveGalleryPasswordService = retrofit.create(ILiveGalleryPasswordService::class.java)
    }

    /**
     * Returns the status object from the system service as decoded. Like most calls here, it maps
     * HTTP failures to library exceptions and wraps any other failure of the request in
     * NetworkException.
     */
    suspend fun getServiceStatus(): ServiceStatus {
        return try {
            systemService.getServiceStatus()
        } catch (e: HttpException) {
            // getIEError supplies the service's own error code and message for the failed
            // response. Those values, not the HTTP status, become the new exception's code and
            // message. The HttpException stays attached as the cause, so the status is still
            // reachable.
            val ieError = e.getIEError()
            // Branches are tried top to bottom, so 401 and 503 win over the ranges that contain
            // them. Worked cases: 401 gives AuthException, 404 falls into 400..499 and gives
            // ClientException, 503 gives MaintenanceException, 502 gives ServerException, and a
            // status outside 400..599, such as a 3xx, gives NetworkException.
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> ClientException(ieError.code, ieError.message, e)
                in 500..599 -> ServerException(ieError.code, ieError.message, e)
                else -> NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            // This catch sees only failures from the try body. An exception thrown inside the
            // HttpException handler above is not caught by a sibling catch. I/O, serialization and
            // other errors become NetworkException with code 0 and their own message, or an empty
            // string when the message is null. Cancellation is rethrown unchanged so the coroutine
            // still stops instead of reporting a network error.
            when (e) {
                is ImagingEdgeException,
                is CancellationException -> throw e

                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Builds the sign-in URL through the auth service without a try block. Anything that call
     * throws reaches the caller with its original type, not as a library exception. The device
     * fields default to null and are forwarded unchanged.
     */
    fun createSignInPageURL(
        locale: Locale,
        redirectURL: URI,
        appType: AppType,
        deviceID: String? = null,
        deviceName: String? = null,
        deviceType: DeviceType? = null,
        appVersion: String,
        appUserAgent: String,
    ): URI {
        return authService.createSignInPageURL(
            locale = locale,
            redirectURL = redirectURL,
            appType = appType,
            deviceID = deviceID,
            deviceName = deviceName,
            deviceType = deviceType,
            appVersion = appVersion,
            appUserAgent = appUserAgent,
        )
    }

    /**
     * Also forwarded without error mapping, so its failures keep whatever type the auth service
     * throws.
     */
    suspend fun isNotSignedIn(): Boolean = authService.isNotSignedIn()

    /**
     * Hands the authorization code to the auth service and returns nothing. Success is the absence
     * of an exception; a rejection answered with 401, for example, reaches the caller as
     * AuthException.
     */
    suspend fun exchange(authCode: AuthCode) {
        try {
            authService.exchange(authCode)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> ClientException(ieError.code, ieError.message, e)
                in 500..599 -> ServerException(ieError.code, ieError.message, e)
                else -> NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException,
                is CancellationException -> throw e

                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Delegates sign-out to the auth service and maps its HTTP failures like every other call. A
     * caller that wants to clear local state regardless of the server's answer has to catch the
     * mapped exception itself.
     */
    suspend fun signOut() {
        try {
            authService.signOut()
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> ClientException(ieError.code, ieError.message, e)
                in 500..599 -> ServerException(ieError.code, ieError.message, e)
                else -> NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when (e) {
                is ImagingEdgeException,
                is CancellationException -> throw e

                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    /**
     * Fetched through the Retrofit user service, so the request carries the user-agent and
     * authorization headers, and the decoded profile is returned as is.
     */
    suspend fun getUserProfile(): UserProfile {
        return try {
            userService.getUserProfile()
        } catch (e: HttpException) {
            val ieError = e.getIEError()

            throw when(e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> ClientException(ieError.code, ieError.message, e)
                in 500..599 -> ServerException(ieError.code, ieError.message, e)
                else -> NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            when(e) {
                is ImagingEdgeException,
                is CancellationException -> throw e

                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

    // User Services
    suspend fun getUserPrivacyPolicyStatus(
        userID: UserID,
        appType: AppType,
        country: String,
        lang: String,
        isSettingMode: Boolean?
    ): UserPrivacyPolicyStatus = try {
        // The wrapped IDs are unwrapped to their value fields. isSettingMode becomes the text true
        // or false, and null stays null instead of turning into false.
        userService.getUserPrivacyPolicyStatus(
            userID.value,
            appType.value,
            country,
            lang,
            isSettingMode?.let { if (it) "true" else "false" }
        )
    } catch (e: Exception) {
        // One catch handles every failure here, so the HttpException branch sits inside the when,
        // and the exceptions it throws leave the catch directly. After that, library and
        // cancellation exceptions are rethrown, and anything else, such as a decoding error,
        // becomes NetworkException with code 0.
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Sends one user's agreement record for an app as a request body holding the region group,
     * policy version, opt-in choice and agreement instant. Any value the service returns is not
     * used, so success is the absence of an exception.
     */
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
            when (e) {
                is HttpException -> {
                    val errorInfo = e.getIEError()
                    when (e.code()) {
                        401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                        RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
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

    /**
     * Only the storageUsage list is returned; the surrounding response object is dropped.
     */
    suspend fun getStorageUsage(userID: UserID): List<StorageUsage> = try {
        userService.getStorageUsage(userID.value).storageUsage
    } catch (e: Exception) {
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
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
        // Starts the session on the file service for a user. startUploadSession below instead
        // opens one through the content service for a folder.
        fileService.startUploadSession(userID.value)
    } catch (e: Exception) {
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Calls the file service with the user, container, object name, length in bytes, content type
     * text and upload ID. Nothing is returned, so only an exception signals failure; a 409, for
     * example, would surface as ClientException.
     */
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
            when (e) {
                is HttpException -> {
                    val errorInfo = e.getIEError()
                    when (e.code()) {
                        401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                        RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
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

    /**
     * The service already returns the list, so nothing is unwrapped here, unlike most list calls
     * in this class.
     */
    suspend fun getObjectList(
        userID: UserID,
        container: String
    ): List<ObjectInfo> = try {
        fileService.getObjectsList(userID.value, container)
    } catch (e: Exception) {
        when (e) {
            is HttpException -> {
                val errorInfo = e.getIEError()
                when (e.code()) {
                    401 -> throw AuthException(errorInfo.code, errorInfo.message, e)
                    RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(errorInfo.code, errorInfo.message, e)
                    in 400..499 -> throw ClientException(errorInfo.code, errorInfo.message, e)
                    in 500..599 -> throw ServerException(errorInfo.code, errorInfo.message, e)
                    else -> throw NetworkException(errorInfo.code, errorInfo.message, e)
                }
            }
            is ImagingEdgeException, is CancellationException -> throw e
            else -> throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * The annotation only adds a throws clause for Java callers. It does not change which
     * exceptions the method actually throws.
     */
    @Throws(IOException::class)
    suspend fun getObjectMetadata(
        userID: UserID,
        container: String,
        name: String
    ): ObjectMetadata {
        return try {
            // The metadata comes from response headers, so the service returns the raw Retrofit
            // response instead of a decoded body.
            val response = fileService.getObjectMetadata(
                userID = userID.value,
                container = container,
                name = name
            )
            // Each of the five headers is required. If one is absent, the !! throws
            // NullPointerException, which the generic catch below turns into NetworkException with
            // code 0. The values are kept as the header strings, for instance the text of
            // X-Content-Length rather than a parsed number.
            with (response.headers()) {
                ObjectMetadata(
                    metaName = get("X-Object-Meta-name")!!,
                    contentLength = this["X-Content-Length"]!!,
                    eTag = this["ETag"]!!,
                    lastModified = this["Last-Modified"]!!,
                    date = this["Date"]!!,
                )
            }
        } catch (exception: HttpException) {
            val ieError = getIEError(exception)
            when (exception.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, exception)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, exception)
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
     * Removes the named object and returns nothing. A failure is reported by whatever status the
     * server sends, for example a 404 becomes ClientException.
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
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, exception)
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
     * Returns only the downloadURL field as a URI. No bytes are fetched here; the caller downloads
     * from that URI separately.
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
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, exception)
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
     * Opens an upload session scoped to a folder. name and target, which defaults to null, go into
     * the request body, and the decoded session is returned whole.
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
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, exception)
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
     * Returns only the ID of the new folder. description and tags default to null, and because
     * null properties are left out when encoding, those fields are then absent from the JSON body
     * rather than sent as null.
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
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, exception)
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
     * Returns a list of folders accessible by this [AppID], if specified.
     *
     * @param appID the [AppID] which is drawing the list of accessible [Folder]s.
     * @return the list of accessible [Folder]s, if any.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun getFolderList(appID: AppID?): List<Folder> =
        try {
            // Only the folders field of the reply is returned. A null appID is passed on as null
            // rather than replaced by any default.
            contentService.getFolderList(300, null, appID?.value).folders
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }
        } catch (e: Exception) {
            // The same pass-through rule written as an if: the throw after it runs only for
            // library and cancellation exceptions, because everything else is wrapped first.
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Returns basic information about the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder for which information is retrieved.
     * @return information about the specified [Folder].
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    suspend fun getFolder(folderID: FolderID): Folder =
        try {
            // The reply is decoded directly as Folder, so nothing is unwrapped. A 404 answer
            // reaches the caller as ClientException.
            contentService.getFolder(folderID.value)
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Updates basic properties of the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder which is being updated.
     * @param displayName the display name of the folder.
     * @param description the description of the folder.
     * @param tags the tags which are associated with the folder.
     * @return the updated [Folder].
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun updateFolder(folderID: FolderID,
                             displayName: String?,
                             description: String?,
                             tags: Set<String>?): Folder =
        try {
            // All three properties are nullable and go into the body as given. Since nulls are
            // left out of the JSON, updateFolder(id, "New", null, null) sends a body holding only
            // displayName. The decoded updated folder is returned.
            contentService.updateFolder(
                folderID = folderID.value,
                body = UpdateFolderRequestBody(displayName, description, tags))
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Deletes the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder which is being deleted.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    suspend fun deleteFolder(folderID: FolderID) {
        try {
            // Any reply value is discarded; success is the absence of an exception.
            contentService.deleteFolder(folderID.value)
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }
    }

    /**
     * Sets the tags associated with the specified [Folder].
     *
     * @param folderID the [FolderID] of the folder whose tags are being updated.
     * @param tags the tags which are associated with the folder.
     * @return the updated set of tags which the [Folder] is associated with.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */
    
    suspend fun setFolderTags(folderID: FolderID, tags: Set<String>): Set<String> =
        try {
            // Returns the tags field of the reply rather than the set passed in, so the caller
            // sees the set as the server stored it.
            contentService.setFolderTags(
                folderID = folderID.value,
                body = SetFolderTagsRequestBody(tags)).tags
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }

    /**
     * Creates a [Resource] in the specified [Folder] and waits until
     * existence checks on the [Resource] are successful or failed.
     *
     * @param folderID the [FolderID] of the folder in which to create the [Resource].
     * @param path the path in the [Folder], relative to the root, in which to create the [Resource].
     * @param uploadID the [UploadID] job containing the [Resource] content to upload.
     * @param bytes the expected size in bytes of the [Resource].
     * @param contentType the content type of the [Resource].
     * @return nothing, if the [Resource] has been created successfully.
     *
     * @throws NetworkException in case of low level errors accessing the Imaging Edge API.
     * @throws ServerException in case of errors received from the Imaging Edge API.
     * @throws ClientException in case of errors accessing the Imaging Edge API.
     * @throws MaintenanceException in case the Imaging Edge API is under maintenance.
     * @throws AuthException in case of authentication or authorization errors.
     */

    
    suspend fun createFolderResource(
        folderID: FolderID,
        path: String,
        uploadID: UploadID,
        bytes: Long,
        contentType: ContentType) {
        try {
            // Built once before the loop, so every attempt sends the same upload ID, byte count
            // and content type.
            val body = CreateFolderResourceRequestBody(
                uploadID = uploadID.value, bytes = bytes, contentType = contentType
            )

            // The request is repeated as long as the server answers 425 (Too Early).
            while (true) {
                try {
                    // waitTime is always sent as null. Worked case: the answers 425, 425 and then
                    // success lead to three identical requests and a normal return; the answers
                    // 425 and then 404 lead to two requests and a ClientException.
                    contentService.createFolderResource(
                        folderID = folderID.value,
                        path = path,
                        waitTime = null,
                        body = body)
                    break
                } catch (e: HttpException) {
                    // Any status other than 425 is rethrown here and caught by the outer
                    // HttpException handler, which encloses this inner try, where the usual table
                    // maps it. The loop has no delay and no attempt limit, so it keeps going as
                    // long as the server answers 425.
                    if (e.code() != RESPONSE_CODE_TOO_EARLY) {
                        throw e
                    }
                }
            }
        } catch (e: HttpException) {
            val iee = getIEError(e)

            when (e.code()) {
                401 -> throw AuthException(iee.code, iee.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(iee.code, iee.message, e)

                in 400..499 -> throw ClientException(iee.code, iee.message, e)
                in 500..599 -> throw ServerException(iee.code, iee.message, e)

                else -> throw NetworkException(iee.code, iee.message, e)
            }

        } catch (e: Exception) {
            if (e !is ImagingEdgeException && e !is CancellationException) {
                throw NetworkException(0, e.message ?: "", e)
            }
            throw e
        }
    }



    /**
     * List the files and folders in a folder resource.
     */
    suspend fun getFolderResourceList(folderID: FolderID): List<FolderResource> {
        return try {
            // Returns only the resources field of the reply.
            contentService.getFolderResourceList(folderID = folderID.value).resources
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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
     * Download a folder resource into [dst]. The body is copied on the IO dispatcher.
     */
    suspend fun downloadFolderResource(folderID: FolderID, path: String, dst: OutputStream) {
        try {
            // The service yields an OkHttp ResponseBody whose bytes are read in the next step
            // instead of being decoded.
            val body = contentService.downloadFolderResource(folderID.value, path)
            // copyTo blocks on socket and stream I/O, so it runs on Dispatchers.IO. use closes the
            // response body afterwards, even when copying fails, while dst stays open and remains
            // the caller's to close. A failure mid-copy, such as a dropped connection, becomes
            // NetworkException with code 0 and leaves the bytes already written in dst.
            withContext(Dispatchers.IO) { body.use { it.byteStream().copyTo(dst) } }
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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
            // path names the resource inside the folder. Nothing is returned, so success is the
            // absence of an exception.
            contentService.deleteFolderResource(folderID.value, path)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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
            // Both wrapped IDs are unwrapped to their value fields, and the decoded content is
            // returned whole.
            contentService.getContent(folderID.value, contentID.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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
            // At most GET_CONTENT_LIST_LIMIT items come back, sorted by ascending updatedDate.
            // updatedDateAfter is formatted by utcDateTimeWithMilliFormatter. The order of the
            // names in filterBy follows the set's iteration order, so setOf("a", "b") is sent as
            // a,b. A null argument stays null instead of becoming an empty value.
            contentService.getContentList(
                folderID = folderID.value,
                limit = GET_CONTENT_LIST_LIMIT,
                orderBy = SortOrder.UPDATED_DATE_ASC.value,
                updatedDateAfter = updatedDateAfter?.let { utcDateTimeWithMilliFormatter.format(it) },
                filterBy = filterBy?.joinToString(","),
            ).contents
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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
        return try {
            // Formatted with the same formatter as the other overload. A null updatedDateAfter
            // stays null, so no start date is sent.
            val offsetDateTimeInUTC = updatedDateAfter?.let {
                utcDateTimeWithMilliFormatter.format(it)
            }
            // Unlike the overload above, this one passes a single kind value in the second
            // position rather than a comma-joined set. The limit follows positionally and the
            // remaining arguments are named.
            contentService.getContentList(folderID.value, kind.value, GET_CONTENT_LIST_LIMIT,
                    orderBy = SortOrder.UPDATED_DATE_ASC.value,
                    updatedDateAfter = offsetDateTimeInUTC
            ).contents
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(iEError.code, iEError.message, e)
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
            name: String,
            bytes: Long,
            utcOffset: ZoneOffset,
            contentType: ContentType? = null,
            signature: String? = null,
            originalID: String? = null,
            recordedDate: OffsetDateTime? = null,
            tags: Set<String>? = null): ContentID {
        return try {
            // Built once and reused by every attempt of the loop below.
            val requestBody = CreateContentRequestBody(
                    uploadID, kind, name, bytes, utcOffset, contentType, signature,
                    originalID, recordedDate, tags)
            // Retry while the server answers 425 or returns no content ID
            var contentID: ContentID?
            do {
                // A 425 is turned into null so the do-while runs again; any other HttpException
                // escapes to the outer handler. Worked case: the first answer is 425, which gives
                // null and a second round; the second answer carries an ID, so the loop ends and
                // that ID is returned.
                contentID = try {
                    contentService.createContent(folderID.value, requestBody).contentID
                } catch (e: HttpException) {
                    if(e.code() != RESPONSE_CODE_TOO_EARLY) throw e
                    null
                }
            } while (contentID == null)
            // The loop ends only once contentID is non-null, so the compiler smart-casts it to
            // ContentID here.
            contentID
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(iEError.code, iEError.message, e)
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
            // Returns the tags field of the reply, not the set that was sent.
            contentService.setContentTags(folderID.value, contentID.value, requestBody).tags
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(iEError.code, iEError.message, e)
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
            // Returns existsTags from the reply rather than the removed set, so the caller learns
            // which tags remain on the content.
            contentService.deleteContentTags(folderID.value, contentID.value, requestBody).existsTags
        } catch (e: HttpException) {
            val iEError = getIEError(e)
            throw when (e.code()) {
                401 -> AuthException(iEError.code, iEError.message, e)
                RESPONSE_CODE_MAINTENANCE -> MaintenanceException(iEError.code, iEError.message, e)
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


    suspend fun downloadContentResource(
        folderID: FolderID,
        contentID: ContentID,
        kind: ResourceKind,
        dst: OutputStream
    ) {
        try {
            // kind selects which resource of the content is fetched. The body is then streamed
            // into dst as in downloadFolderResource: closed after the copy, with dst left open.
            val response = contentService.downloadContentResource(folderID.value, contentID.value, kind.value);
            withContext(Dispatchers.IO) {
                response.use { it.byteStream().copyTo(dst) }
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

    suspend fun updateContentResource(
        folderID: FolderID,
        contentID: ContentID,
        kind: ResourceKind,
        uploadID: UploadID,
        name: String,
        bytes: Long,
        contentType: ContentType?
    ): ContentID {
        try {
            // contentType may be null; in that case it is left out of the JSON instead of being
            // sent as null.
            val body = UpdateContentResourceRequestBody(uploadID.value, name, bytes, contentType);

            while (true) {
                try {
                    // The return sits inside the loop, so the first successful attempt ends the
                    // method. The ContentID returned comes from the reply, not from the contentID
                    // argument.
                    return contentService.updateContentResource(folderID.value, contentID.value, kind.value, body).contentID;
                } catch (e: HttpException) { // retry while the server answers 425 (Too Early)
                    // Only 425 keeps the loop going; any other status escapes to the outer handler
                    // and is mapped there. There is no delay and no attempt limit between resends.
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
            // The media entry carries the folder, content, resource kind and the two DurationPoint
            // marks. The body places the literal string 1.0 ahead of it.
            val media = VideoEditMedia(folderID, contentID, kind, markIn, markOut);
            val body = CreateVideoEditJobRequestBody("1.0", media);

            // Only the job ID is returned; the job's state is read later through getVideoEditJob
            // with that ID.
            return videoEditService.createJob(body).jobID;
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

    suspend fun getVideoEditJob(
        jobID: VideoEditJobID,
    ): VideoEditJobStatus {
        try {
            // Returns the decoded status as is. Nothing here polls, so a caller following a job
            // repeats this call.
            return videoEditService.getJob(jobID.value);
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

	
	/**
	 * @param[jobID]        Video edit ID.
	 */
	suspend fun cancelVideoEditJob(
		jobID: VideoEditJobID,
	): KClass<out VideoEditJobStatus> {
		return try {
			// The reply's status field is converted by VideoEditJobStatus.classOf into a class
			// object. The caller therefore receives which kind of status the job reached, as a
			// KClass, not a status instance with its data.
			val result = videoEditService.cancelJob(jobID.value)
			VideoEditJobStatus.classOf(result.status)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			// A when without a subject lets each branch test errorCode with == or in. Branches are
			// still tried top to bottom, so the 401 and 503 checks win over the ranges below them.
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
				
				// For example, a 429 answer lands here and becomes ClientException.
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				// For example, a 504 answer becomes ServerException, because only 503 is caught by
				// the maintenance branch above.
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[jobID]        Video edit ID.
	 * @param[folderID]     The folder id to store the video edit content.
	 * @param[contentID]    Capture the thumbnail of the video edit content at this content id.
	 * @param[tags]         Optional. Labels given to video edit content. e.g. 'アタリ' 'ハズレ' '修正要' などのラベル
	 */
	suspend fun createVideoEditContent(
		jobID: VideoEditJobID,
		folderID: FolderID,
		contentID: ContentID,
		tags: Set<String>?,
	): CreateVideoEditContentResult {
		return try {
			// tags.orEmpty() turns a null set into an empty one, so the body always carries a tags
			// value; a null would otherwise be left out of the JSON.
			val body = CreateVideoEditContentRequestBody(tags.orEmpty(), folderID, contentID)
			// The whole result object from the service is returned without unwrapping.
			videoEditService.createContent(jobID.value, body)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[appType]      Source app type which log created from
	 */
	suspend fun startLogUploadSession(
		appType: AppType,
	): UploadSession {
		return try {
			// Opens an upload session for logs of the given app type and returns it whole.
			// createLog below takes an UploadID together with the same app type.
			clientLogsService.startLogUploadSession(appType.value)
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	/**
	 * @param[appType]         Source app type which log created from
	 * @param[uploadID]        Upload id of the session
	 * @param[tag]             Special log tags. e.g. CrashLog
	 * @param[name]            Log file name
	 * @param[size]            Log file size
	 */
	suspend fun createLog(
		appType: AppType,
		uploadID: UploadID,
		tag: ClientLogTag,
		name: String,
		size: Long,
	): String {
		return try {
			// require throws IllegalArgumentException before any request is sent. The generic
			// catch then turns it into NetworkException with code 0 and the message Failed
			// requirement. Worked case: size 0 fails this way, while size 1 passes on to the
			// request.
			require(size > 0L)
			// uploadID and tag are unwrapped to their value fields for the body; name and size go
			// in as given.
			val body = CreateLogRequestBody(
				uploadID = uploadID.value,
				tag = tag.value,
				name = name,
				size = size,
			)
			val response = clientLogsService.createLog(appType.value, body)
			// Only the message field of the reply is returned.
			response.message
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}
	
	suspend fun getContentListWithMetadata(
		folderID: FolderID,
		updatedDateAfter: Instant? = null,
		attachMetadata: List<MetadataField<*>>? = null,
	): List<Content> {
		fun metadataTransform(
			metadataField: MetadataField<*>,
		): String {
			// Each field becomes "directory.tag"; two fields are joined as "dir1.tag1,dir2.tag2".
			return "${metadataField.directory}.${metadataField.tag}"
		}
		
		return try {
			// Uses the same formatter as getContentList, so both calls send updatedDateAfter in
			// one format; null stays null.
			val dateTime = updatedDateAfter?.let { ins ->
				utcDateTimeWithMilliFormatter.format(ins)
			}
			// An empty list yields an empty string rather than null, while a null list leaves the
			// value null.
			val metadata = attachMetadata?.joinToString(separator = ",") { ele ->
				metadataTransform(ele)
			}
			// Goes through the wedding service, not the content service, yet uses the same page
			// limit and ascending updatedDate order as getContentList and yields the same Content
			// type.
			val response = weddingService.getContentListWithMetadata(
				folderID = folderID.value,
				limit = GET_CONTENT_LIST_LIMIT,
				orderBy = SortOrder.UPDATED_DATE_ASC.value,
				updatedDateAfter = dateTime,
				attachMetadata = metadata,
			)
			response.contents
		} catch (e: HttpException) {
			val error = getIEError(e)
			val errorCode = e.code()
			when {
				errorCode == 401 -> throw AuthException(error.code, error.message, e)
				
				// the server maybe it is temporarily unavailable.
				errorCode == RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
				
				errorCode in 400..499 -> throw ClientException(error.code, error.message, e)
				
				errorCode in 500..599 -> throw ServerException(error.code, error.message, e)
				
				else -> throw NetworkException(error.code, error.message, e)
			}
		} catch (e: Exception) {
			when (e) {
				is ImagingEdgeException -> throw e
				
				is CancellationException -> throw e
				
				else -> throw NetworkException(0, e.message ?: "", e)
			}
		}
	}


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
    suspend fun deleteLiveGalleryContent(folderID: FolderID, contentID: ContentID): Set<String> {
        return try {
            liveGalleryService.deleteLiveGalleryContent(
                folderID = folderID.value,
                contentID = contentID.value,
                body = LiveGalleryContentTag(setOf("live_rejected:1")),
            ).tags
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
                in 400..499 -> throw ClientException(error.code, error.message, e)
                in 500..599 -> throw ServerException(error.code, error.message, e)
                else -> throw NetworkException(error.code, error.message, e)
            }
        } catch (e: Exception) {
            // Library exceptions and cancellation keep their type; any other failure of the
            // request becomes NetworkException with code 0.
            if (e is ImagingEdgeException || e is CancellationException) {
                throw e
            } else {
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
    /**
     * eventStatus and liveStatus are unwrapped to their value fields and sent together in one
     * body, so both must be supplied even when only one is meant to change.
     */
    suspend fun updateLiveGalleryStatus(projectId: FolderID, eventStatus: EventStatus, liveStatus: LiveStatus) {
        try {
            liveGalleryService.updateLiveGalleryStatus(
                projectId = projectId.value,
                body = LiveGalleryStatus(
                    eventStatus = eventStatus.value,
                    liveStatus = liveStatus.value,
                ),
            )
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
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
            // Only the url field of the reply is returned, as a URI.
            weddingService.startEditingGallery(folderID.value).url
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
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
            // Only the remainingNumber field of the reply is returned.
            weddingService.getGalleryRemainingNumber().remainingNumber
        } catch (e: HttpException) {
            val error = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(error.code, error.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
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
        // Goes through termsService, which was built from the endpoint alone, and needs no user
        // ID, unlike getUserPrivacyPolicyStatus on the Retrofit user service. AppType is passed as
        // the wrapper itself, not its value field. The optional filters default to null and are
        // passed through unchanged. Its @Throws names only CancellationException, while the body
        // can also throw the mapped exceptions.
        return try {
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
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(error.code, error.message, e)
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
     * Publishes the Live Gallery.
     */
    suspend fun publishLiveGalleryUrl(projectId: FolderID): LiveGalleryURL {
        return try {
            // Only the liveGalleryUrl field of the reply is returned.
            liveGalleryService.publishLiveGalleryUrl(projectId.value).liveGalleryUrl
        } catch (e: HttpException) {
            // with(e) makes the HttpException the receiver, so code() reads its status and this is
            // passed as the cause.
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            // Only failures from the request itself arrive here; exceptions thrown in the handler
            // above skip this catch.
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }

    /**
     * Retrieves the remaining number of Live Gallery publications.
     */
    suspend fun getLiveGalleryRemainingNumber(): Int {
        return try {
            // Only the remainingNumber field of the reply is returned.
            liveGalleryService.getLiveGalleryRemainingNumber().remainingNumber
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }

    /**
     * Ends the Live Gallery link.
     */
    suspend fun deleteLiveGalleryUrl(projectId: FolderID) {
        try {
            // Returns nothing, so success is the absence of an exception.
            liveGalleryService.deleteLiveGalleryUrl(projectId.value)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }

    /**
     * Deletes the Live Gallery contents.
     */
    suspend fun deleteLiveGalleryContents(projectId: FolderID) {
        try {
            // Acts on the whole project; deleteLiveGalleryContent above instead tags a single
            // content item.
            liveGalleryService.deleteLiveGalleryContents(projectId.value)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }

    /**
     * Returns the Live Gallery reaction information.
     */
    suspend fun getLiveGalleryReactionInfo(
        projectId: FolderID,
        updateDate: String? = null
    ): LiveGalleryReactionInfo {
        return try {
            // updateDate is passed as the raw string given, not formatted from an Instant as
            // getContentList does, so the caller supplies the exact text; null stays null.
            liveGalleryService.getLiveGalleryReactionInfo(projectId.value, updateDate)
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }

    /**
     * Retrieves a list of all folders.
     */
    suspend fun getAllFolderList(): List<Folder> {
        return try {
            // Uses the group service and takes no app filter, unlike getFolderList, and returns
            // only the folders field.
            groupService.getAllFolderList().folders
        } catch (e: HttpException) {
            with(e) {
                val ieError = getIEError(this)
                when (code()) {
                    401 ->
                        throw AuthException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    RESPONSE_CODE_MAINTENANCE ->
                        throw MaintenanceException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 400..499 ->
                        throw ClientException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    in 500..599 ->
                        throw ServerException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                    else ->
                        throw NetworkException(
                            code = ieError.code,
                            message = ieError.message,
                            cause = this
                        )
                }
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(code = 0, message = e.message ?: "", cause = e)
        }
    }



    public suspend fun startSharing(
        folderID: FolderID,
    ) {
        try {
            // Returns nothing, so success is the absence of an exception.
            groupService.startSharing(folderID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                // The until ranges cover the same codes as 400..499 and 500..599 in the other
                // methods, with 401 and 503 still matched first.
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
                in 400 until 500 -> throw ClientException(ieError.code, message, e)
                in 500 until 600 -> throw ServerException(ieError.code, message, e)
                else -> throw NetworkException(ieError.code, message, e)
            }
        } catch (thrown: Exception) {
            // Library errors and cancellation pass through unchanged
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

    public suspend fun stopSharing(
        folderID: FolderID,
    ) {
        try {
            // Counterpart of startSharing for the same folder ID; it also returns nothing.
            groupService.stopSharing(folderID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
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

    public suspend fun getGroupMembers(
        folderID: FolderID,
    ): List<GroupMember> {
        try {
            // Only the members field of the reply is returned.
            return groupService.getGroupMembers(folderID.value).members
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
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
            // Both wrapped IDs are unwrapped to their value fields. Nothing is returned.
            groupService.deleteGroupMember(folderID.value, userID.value)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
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
            // Only the invitations field of the reply is returned.
            return groupService.getGroupInvitations(folderID.value).invitations
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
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
            // The address goes into the body as given, with no format check here. If the server
            // rejects it with a 4xx answer, the caller receives ClientException.
            val body = CreateGroupInvitationRequestBody(email = email)
            groupService.createGroupInvitation(folderID.value, body)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            val message = ieError.message
            when (e.code()) {
                401 -> throw AuthException(ieError.code, message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, message, e)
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


    // ==================== Group API ====================

    /**
     * Resend a group invitation.
     *
     * @param folderID Folder ID
     * @param groupInvitationID Group invitation ID
     * @param message Message to include with the invitation
     */
    suspend fun resendGroupInvitation(
        folderID: FolderID,
        groupInvitationID: GroupInvitationID,
        message: String,
    ) {
        try {
            // The message is sent in the body, while the folder and invitation IDs are unwrapped
            // to their value fields.
            val requestBody = ResendGroupInvitationRequestBody(message = message)
            groupService.resendGroupInvitation(
                folderID = folderID.value,
                invitationID = groupInvitationID.value,
                body = requestBody,
            )
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Delete a group invitation (takes back the invitation).
     *
     * @param folderID Folder ID
     * @param groupInvitationID Group invitation ID
     */
    suspend fun deleteGroupInvitation(folderID: FolderID, groupInvitationID: GroupInvitationID) {
        try {
            // Returns nothing; a missing invitation is reported by whatever status the server
            // sends.
            groupService.deleteGroupInvitation(
                folderID = folderID.value,
                invitationID = groupInvitationID.value,
            )
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    // ==================== Subscription API ====================

    /**
     * Get subscription details.
     * Returns null if no subscription exists (empty response).
     *
     * @param appType Application type
     * @return Subscription detail information, or null if no subscription
     */
    suspend fun getSubscriptionDetail(appType: AppType): SubscriptionDetail? {
        try {
            // The service returns untyped JSON, so an empty reply can be told apart from a
            // subscription before decoding.
            val response = subscriptionService.getSubscriptionDetail(appType.value)
            // A reply that is not a JSON object fails this cast with ClassCastException, which the
            // generic catch turns into NetworkException with code 0.
            val jsonObject = response as JsonObject

            // Return null if response is empty (no subscription)
            if (jsonObject.keys.isEmpty()) {
                return null
            }

            // Decoded with the same json settings as the converter. Worked cases: a reply of {}
            // returns null above; an object holding only an unknown key is not empty, so it is
            // decoded here. Missing required fields then throw a SerializationException, which
            // also ends as NetworkException with code 0.
            return json.decodeFromJsonElement(SubscriptionDetail.serializer(), jsonObject)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Get license information for a subscription.
     *
     * @param appType Application type
     * @return List of license information
     */
    suspend fun getLicense(appType: AppType): List<LicenseInfo> {
        try {
            // Only the licenses field of the reply is returned.
            val response = subscriptionService.getLicense(appType.value)
            return response.licenses
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Get available products.
     *
     * @param appType Application type
     * @return List of product information
     */
    suspend fun getProducts(appType: AppType): List<ProductInfo> {
        try {
            // Only the products field of the reply is returned.
            val response = subscriptionService.getProducts(appType.value)
            return response.products
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }

    /**
     * Post a purchase (subscription).
     *
     * @param purchaseJson JSON object containing the purchase information
     */
    suspend fun postPurchase(purchaseJson: String) {
        try {
            // purchaseJson is spliced in as raw text, neither escaped nor parsed. For example
            // {"id":1} becomes {"purchase":{"id":1}}. The caller must pass valid JSON text,
            // otherwise the server receives a malformed body.
            val requestBody = "{\"purchase\":$purchaseJson}".toRequestBody("application/json".toMediaType())
            // A RequestBody argument is sent by Retrofit as it is, so the json settings and the
            // kotlinx converter play no part in this request.
            subscriptionService.postPurchase(requestBody)
        } catch (e: HttpException) {
            val ieError = getIEError(e)
            when (e.code()) {
                401 -> throw AuthException(ieError.code, ieError.message, e)
                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 400..499 -> throw ClientException(
                    ieError.code,
                    ieError.message,
                    e
                )

                in 500..599 -> throw ServerException(
                    ieError.code,
                    ieError.message,
                    e
                )

                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message ?: "", e)
        }
    }



    suspend fun postGalleryPassword(projectId: FolderID, password: String) {
        try {
            // The project ID and password both travel in the request body, which the HEADERS
            // logging level keeps out of the log.
            val body = PostGalleryPasswordBody(projectId.value, password)
            galleryPasswordService.postGalleryPassword(body)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    suspend fun deleteGalleryPassword(projectId: FolderID) {
        try {
            // Returns nothing, so success is the absence of an exception.
            galleryPasswordService.deleteGalleryPassword(projectId.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    suspend fun getGalleryPassword(projectId: FolderID): String? {
        try {
            // Returns the password field of the reply, which may be null.
            return galleryPasswordService.getGalleryPassword(projectId.value).password
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    suspend fun postLiveGalleryPassword(projectId: FolderID, password: String) {
        try {
            // Same shape as postGalleryPassword, but the body is sent through the live gallery
            // password service.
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

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    suspend fun deleteLiveGalleryPassword(projectId: FolderID) {
        try {
            // Returns nothing, so success is the absence of an exception.
            liveGalleryPasswordService.deleteLiveGalleryPassword(projectId.value)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> throw ClientException(ieError.code, ieError.message, e)
                in 500..599 -> throw ServerException(ieError.code, ieError.message, e)
                else -> throw NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            if (e is ImagingEdgeException || e is CancellationException) throw e
            throw NetworkException(0, e.message.orEmpty(), e)
        }
    }

    suspend fun getLiveGalleryPassword(projectId: FolderID): String? {
        try {
            // Returns the password field of the reply, which may be null.
            return liveGalleryPasswordService.getLiveGalleryPassword(projectId.value).password
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            when (e.code()) {
                401 -> throw AuthException(
                    ieError.code,
                    ieError.message,
                    e
                )

                RESPONSE_CODE_MAINTENANCE -> throw MaintenanceException(ieError.code, ieError.message, e)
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

    internal data class Optional @JvmOverloads constructor(
        val baseUrl: HttpUrl? = null,
        val disablePushNotification: Boolean = false,
        val privacyPolicy: Boolean = false,
    )
}
