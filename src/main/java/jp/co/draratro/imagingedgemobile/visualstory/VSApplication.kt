/*
 * Builds the process-wide services when the app starts, and writes app, device and network events
 * to the app log while the app is in the foreground. onCreate fills the top-level lateinit globals
 * in a fixed order: preferences first, then the token and user-info storage chosen by a build
 * flag, then the ImagingEdge client that the app log and repository are built on. The process
 * lifecycle then drives the foreground work. On resume the app sends the oshirase request, starts
 * a device-status loop and registers a default-network callback. On pause it cancels those
 * coroutines and unregisters the callback.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.net.ConnectivityManager
import jp.co.draratro.imagingedgemobile.btftp.BTFTPRepository
import jp.co.draratro.imagingedgemobile.visualstory.auth.UserInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkStateObserver
import jp.co.draratro.imagingedgemobile.visualstory.preference.AppPreferences
import net.draratro.imagingedge.ImagingEdge
import net.draratro.imagingedge.applog.AppLog
import net.draratro.imagingedge.repository.ImagingEdgeRepository
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Network
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm
import java.io.File
import jp.co.draratro.imagingedgemobile.image.loadImageLibrary
import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps
import jp.co.draratro.imagingedgemobile.library.datashare.ImagingEdgeAppsLibrary
import jp.co.draratro.imagingedgemobile.visualstory.auth.ImagingEdgeSharedAccessTokenStorage
import jp.co.draratro.imagingedgemobile.visualstory.auth.ImagingEdgeSharedUserInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.auth.KeyStoreCipher
import jp.co.draratro.imagingedgemobile.visualstory.auth.SharedPreferencesAccessTokenStorage
import jp.co.draratro.imagingedgemobile.visualstory.auth.SharedPreferencesUserInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.billing.BillingClientLifecycle
import jp.co.draratro.imagingedgemobile.visualstory.ftpserver.createFtpServerNotificationChannel
import jp.co.draratro.imagingedgemobile.visualstory.network.getNetworkState
import jp.co.draratro.imagingedgemobile.visualstory.news.createNewsNotificationChannel
import jp.co.draratro.imagingedgemobile.visualstory.oshirase.OshiraseService
import jp.co.draratro.imagingedgemobile.visualstory.storage.createProjectStorageNotificationChannel
import jp.co.draratro.imagingedgemobile.visualstory.storage.createStorageNotificationChannel
import jp.co.draratro.imagingedgemobile.visualstory.storage.getFreeBytes
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.FinishDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.common.SignedOutDialogFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.sdcard.createImportFromStorageNotificationChannel
import kotlin.io.deleteRecursively
import kotlin.io.resolve
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.draratro.imagingedge.AccessTokenStorage
import net.draratro.imagingedge.AuthException

/**
 * These are process-wide singletons assigned in VSApplication.onCreate, except networkCallback,
 * which is set on each resume; reading one before it is assigned throws
 * UninitializedPropertyAccessException.
 */
lateinit var appPrefs: AppPreferences
lateinit var appLogger: AppLog
lateinit var userInfoStorage: UserInfoStorage
lateinit var btftpRepository: BTFTPRepository
lateinit var ieRepository: ImagingEdgeRepository
lateinit var imagingEdge: ImagingEdge
/**
 * Replaced on every resume, so the pause handler always unregisters the callback that the latest
 * resume registered.
 */
lateinit var networkCallback: ConnectivityManager.NetworkCallback
lateinit var subscriptionManager: SubscriptionManager
lateinit var networkStateObserver: NetworkStateObserver

class VSApplication : Application(), LifecycleObserver {
    /**
     * SupervisorJob keeps a failing child from cancelling its siblings or the scope, and pause
     * cancels only the children, so later resumes can launch into this same scope again.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Looked up through BillingClientLifecycle.getInstance on every read rather than being stored
     * in a field.
     */
    val billingClientLifecycle: BillingClientLifecycle get() = BillingClientLifecycle.getInstance(this)

    private lateinit var oshiraseService: OshiraseService

    /**
     * Read by the uncaught exception handler to show dialogs; while it is null, exceptions from
     * background threads go on to the previous handler.
     */
    var activity: MainActivity? = null

    override fun onCreate() {
        super.onCreate()
        // Registering with ProcessLifecycleOwner makes the ON_RESUME and ON_PAUSE methods below
        // fire when the app as a whole enters or leaves the foreground, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        loadImageLibrary()

        val prevHandler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions on the main thread go to the handler that was installed before, so the
        // process behaves as it would without this one. Exceptions on other threads are turned
        // into a dialog on the current activity, and only passed to the previous handler when no
        // activity is set.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            logger.debug("Uncaught exception on thread $t", e)
            // Use default handler
            if (t == Looper.getMainLooper().thread) {
                prevHandler?.uncaughtException(t, e)
                return@setDefaultUncaughtExceptionHandler
            }

            val act = activity
            if (act == null) {
                prevHandler?.uncaughtException(t, e)
                return@setDefaultUncaughtExceptionHandler
            }

            // The handler does not pass these two cases on to the previous handler. An
            // AuthException only shows the sign-out dialog, while any other exception is logged,
            // recorded in Crashlytics and then shown as a finish dialog.
            when (e) {
                is AuthException -> {
                    // Authentication error
                    logger.debug("Signed out")
                    SignedOutDialogFragment().show(act.supportFragmentManager)
                }
                else -> {
                    logger.error("Finish app due to unexpected exception.", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    FinishDialogFragment(R.string.strid_general_error, "DLGID_13_13").show(act.supportFragmentManager)
                }
            }
        }
        createFtpServerNotificationChannel()
        createNewsNotificationChannel()
        createStorageNotificationChannel()
        createImportFromStorageNotificationChannel()
        createProjectStorageNotificationChannel()

        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // appPrefs must be assigned before anything that reads it, such as SubscriptionManager or
        // the network observer's callback below.
        appPrefs = AppPreferences(pref)

        val accessTokenStorage: AccessTokenStorage
        // Both branches must assign accessTokenStorage, because it is a val declared without an
        // initialiser. Tokens go either to private SharedPreferences through a KeyStoreCipher or
        // to the shared apps library initialised for VisualStory.
        if (BuildConfig.DISABLE_DATA_SHARE_LIBRARY) {
            userInfoStorage = SharedPreferencesUserInfoStorage(getSharedPreferences("user_info", Context.MODE_PRIVATE))

            val sharedPreferences = getSharedPreferences("credentials", Context.MODE_PRIVATE)
            val cipher = KeyStoreCipher("credentials")
            accessTokenStorage = SharedPreferencesAccessTokenStorage(sharedPreferences, cipher)
        } else {
            val library = ImagingEdgeAppsLibrary()
            library.init(EnumImagingEdgeApps.VisualStory, applicationContext, null)

            userInfoStorage = ImagingEdgeSharedUserInfoStorage(library)
            accessTokenStorage = ImagingEdgeSharedAccessTokenStorage(library)
        }
        logger.debug("UserInfoStorage : ${userInfoStorage::class.java.canonicalName}")
        logger.debug("AccessTokenStorage : ${accessTokenStorage::class.java.canonicalName}")

        // Created before appLogger and ieRepository, because both take imagingEdge as a
        // constructor argument.
        imagingEdge = ImagingEdge(IMAGINGEDGE_ENDPOINT, accessTokenStorage, USER_AGENT)

        val applogDir = cacheDir.resolve("applog")
        applogDir.mkdirs()
        val versionSystem = "Android${Build.VERSION.RELEASE}"
        val versionApp = "VisualStory2.3.5"
        // This reads from userInfoStorage, so it depends on one of the storage branches above
        // having run already.
        val uuid = userInfoStorage.uuid

        appLogger = AppLog(APP_TYPE, imagingEdge, applogDir, versionSystem, versionApp, uuid)
        appLogger.configure()

        Realm.init(applicationContext)
        val ieRepoBaseDir = dataDir.resolve("repo")
        ieRepoBaseDir.mkdirs()
        ieRepository = ImagingEdgeRepository(imagingEdge, APP_ID, ieRepoBaseDir)

        // Update the upload state according to the current network state
        networkStateObserver = NetworkStateObserver(applicationContext) {
            // The callback ignores any arguments and reads the network state again, then applies
            // the uploadNetwork preference before it turns the repository on.
            val network = applicationContext.getNetworkState()
            ieRepository.switchUploadState(appPrefs.uploadNetwork, network)
            ieRepository.isEnabled = true
        }

        btftpRepository = BTFTPRepository(this)

        subscriptionManager = SubscriptionManager()

        oshiraseService = OshiraseService(OSHIRASE_URL)

        // Delete cached files of FTP remote files.
        val dirCache = File(applicationContext.cacheDir, "ftp")
        if (dirCache.exists()) {
            // Each pass lists the directory again and deletes its first child, recursively, until
            // listFiles is empty or returns null; the ftp directory itself is kept.
            while (dirCache.listFiles()?.isNotEmpty() == true) {
                dirCache.listFiles()?.firstOrNull()?.deleteRecursively()
            }
        }

        appLogger.write("start_app") {
            put("system_version", versionSystem)
            put("app_version", "v2.3.5")
            put("device_model", Build.MODEL)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onApplicationResume() {
        // Each resume writes enter_app and calls pushToQueue, and onApplicationPause does the same
        // with leave_app.
        appLogger.write("enter_app")
        appLogger.pushToQueue()

        applicationScope.launch {
            // Catching here keeps a failed send inside this coroutine, so it never reaches the
            // main thread's uncaught handler, which would pass it to the previous handler.
            try {
                val uuid = userInfoStorage.uuid
                val userId = userInfoStorage.userID
                val region = userInfoStorage.region
                val ppVersion = appPrefs.agreedPpVersion
                val ppRegionCode = appPrefs.agreedPpRegionGroup
                val optInVersion = appPrefs.agreedOptIn
                oshiraseService.send(applicationContext, "VisualStory2.3.5", uuid, userId, region, ppVersion, ppRegionCode, optInVersion)
            } catch (ex: Exception) {
                logger.error("Failed to send oshirase.", ex)
            }
        }

        applicationScope.launch {
            // The first status is written at once on resume, then again every three minutes. The
            // loop ends only when pause cancels the scope's children, which takes effect at delay.
            do {
                writeDeviceStatus()
                delay(180_000L) // 3min interval
            } while (true)
        }
        // registerDefaultNetworkCallback calls onAvailable right away when a default network
        // exists, so only the disconnected case has to be logged by hand below.
        setNetworkEventListener()
        val network = applicationContext.getNetworkState()
        if (!network.isConnected) {
            // Emit network log for set default network disconnected state
            appLogger.write("network") {
                putNull("interface")
                put("is_connected", false)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onApplicationPause() {
        appLogger.write("leave_app")
        appLogger.pushToQueue()

        // cancelChildren leaves the SupervisorJob active. Cancelling the scope itself would stop
        // any later resume from launching into it.
        applicationScope.coroutineContext.cancelChildren()

        val cm = getSystemService(ConnectivityManager::class.java)
        // This depends on ON_PAUSE following an ON_RESUME that registered networkCallback.
        // Unregistering a callback that is not registered throws IllegalArgumentException.
        cm.unregisterNetworkCallback(networkCallback)
    }

    private fun writeDeviceStatus() {
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Calling registerReceiver with a null receiver for the sticky battery broadcast returns
        // the last broadcast Intent without registering anything, so nothing has to be
        // unregistered.
        val batteryStatus = applicationContext.registerReceiver(null, ifilter)
        val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // Any status other than the three mapped values, including the -1 default used when there
        // is no Intent, is logged as unKnown.
        val batteryState = when (status) {
            2 -> "isCharging"
            4 -> "unPlugged"
            5 -> "fullCharged"
            else -> "unKnown"
        }
        // The raw level is scaled to a percentage with integer division. For example, level 37
        // with scale 50 gives 3700 / 50 = 74. With no Intent the result is -1.
        val batteryLevelPct = batteryStatus?.let { intent ->
            val level: Int = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale: Int = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            (level * 100) / scale
        } ?: -1

        appLogger.write("device_status") {
            put("battery_state", batteryState)
            put("battery_level", batteryLevelPct)
            val remainingBytes = applicationContext.getFreeBytes()
            // Integer division truncates to whole megabytes, so 5,500,000 bytes / 1,048,576 gives
            // 5.
            val remainingSpace = remainingBytes / (1024 * 1024) // MBytes
            put("available_disk_space", remainingSpace)
        }
    }

    private fun setNetworkEventListener() {
        val cm = getSystemService(ConnectivityManager::class.java)

        // Both callbacks ignore the Network they receive and log the current active network. After
        // onLost, the log therefore shows whatever network remains, or disconnected if there is
        // none.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                writeNetworkState(cm)
            }

            override fun onLost(network: Network) {
                writeNetworkState(cm)
            }
        }
        cm.registerDefaultNetworkCallback(networkCallback)
    }

    private fun writeNetworkState(cm: ConnectivityManager) {
        // A val assigned exactly once in each when branch, which the compiler checks through
        // definite assignment.
        val isConnected: Boolean
        val network = cm.activeNetwork
        // When activeNetwork is null, getNetworkCapabilities returns null, and that is logged as
        // disconnected.
        val caps = cm.getNetworkCapabilities(network)
        // The order of the checks sets priority: a network with both Wi-Fi and cellular transports
        // logs as wifi. Capabilities with none of the three listed transports log as other but
        // still count as connected.
        val iface = when {
            caps == null -> {
                isConnected = false
                null
            }
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                isConnected = true
                "wifi"
            }
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                isConnected = true
                "ethernet"
            }
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                isConnected = true
                "cellular"
            }
            else -> {
                isConnected = true
                "other"
            }
        }
        appLogger.write("network") {
            // A missing interface is written as an explicit JSON null, matching the disconnected
            // entry that onApplicationResume writes.
            if (iface == null) putNull("interface") else put("interface", iface)
            put("is_connected", isConnected)
        }
    }
}
