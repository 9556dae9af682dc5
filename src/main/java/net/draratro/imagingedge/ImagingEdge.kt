package net.draratro.imagingedge

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.net.URI
import java.time.Duration
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.slf4j.Logger
import retrofit2.HttpException
import retrofit2.Retrofit

// Holds the service clients, their construction, and the calls that forward to them while mapping HTTP errors.
class ImagingEdge(
    endpoint: URI,
    storage: AccessTokenStorage,
    userAgent: String
) {

    companion object {
        const val GET_CONTENT_LIST_LIMIT = 300
    }

    /**
     * Unknown keys are skipped so new server fields don't break decoding, and nulls or unknown
     * enum values for fields with defaults fall back to the default. With explicitNulls off, null
     * properties are left out when encoding and missing ones decode as null.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    private val systemService = SystemService(endpoint)
    /**
     * Must be declared before the init block, because property initializers run in order and the
     * auth interceptor below needs this instance.
     */
    private val authService = AuthService(endpoint, storage)
    private val termsService = TermsService(endpoint)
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

    init {
        val log: Logger = logger
        val httpLogger = object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                log.debug(message)
            }
        }
        // Application interceptors run in the order added, so the logger comes last and records
        // the headers the first two have set.
        val client = OkHttpClient.Builder()
            .addInterceptor(UserAgentHeaderInterceptor(userAgent))
            .addInterceptor(AuthHeaderInterceptor(authService))
            .addInterceptor(HttpLoggingInterceptor(httpLogger).apply {
                // HEADERS logs request and response lines and headers only, never bodies.
                level = HttpLoggingInterceptor.Level.HEADERS
            })
            .readTimeout(Duration.ofSeconds(60))
            .build()
        val contentType = "application/json".toMediaType()
        val converterFactory = json.asConverterFactory(contentType)
        // Retrofit rejects a base URL whose path does not end in "/", so an endpoint with a path
        // needs a trailing slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(endpoint.toString())
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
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

    suspend fun getServiceStatus(): ServiceStatus {
        // Every forwarding call uses the same mapping: HTTP status to a typed exception, and any
        // other failure to NetworkException with code 0.
        return try {
            systemService.getServiceStatus()
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            // The first matching branch wins, so 401 and 503 must stay above the ranges that
            // contain them. A status outside 400..599 becomes NetworkException.
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                503 -> MaintenanceException(ieError.code, ieError.message, e)
                in 400..499 -> ClientException(ieError.code, ieError.message, e)
                in 500..599 -> ServerException(ieError.code, ieError.message, e)
                else -> NetworkException(ieError.code, ieError.message, e)
            }
        } catch (e: Exception) {
            // An exception thrown by the HttpException branch is not caught here. This rethrow
            // covers ImagingEdgeException raised by the service itself. CancellationException is
            // rethrown unchanged so coroutine cancellation still propagates rather than turning
            // into a network error.
            when (e) {
                is ImagingEdgeException,
                is CancellationException -> throw e

                else -> throw NetworkException(0, e.message.orEmpty(), e)
            }
        }
    }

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
     * Not wrapped, so any exception from the auth service reaches the caller unmapped.
     */
    suspend fun isNotSignedIn(): Boolean = authService.isNotSignedIn()

    suspend fun exchange(authCode: AuthCode) {
        try {
            authService.exchange(authCode)
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                503 -> MaintenanceException(ieError.code, ieError.message, e)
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

    suspend fun signOut() {
        try {
            authService.signOut()
        } catch (e: HttpException) {
            val ieError = e.getIEError()
            throw when (e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                503 -> MaintenanceException(ieError.code, ieError.message, e)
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

    suspend fun getUserProfile(): UserProfile {
        return try {
            userService.getUserProfile()
        } catch (e: HttpException) {
            val ieError = e.getIEError()

            throw when(e.code()) {
                401 -> AuthException(ieError.code, ieError.message, e)
                503 -> MaintenanceException(ieError.code, ieError.message, e)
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
}
