package jp.co.draratro.imagingedgemobile.visualstory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Instant
import jp.co.draratro.imagingedgemobile.library.datashare.EnumImagingEdgeApps
import jp.co.draratro.imagingedgemobile.library.datashare.ImagingEdgeAppsLibrary
import jp.co.draratro.imagingedgemobile.visualstory.auth.ImagingEdgeSharedAccessTokenStorage
import jp.co.draratro.imagingedgemobile.visualstory.ui.guide.GuideService2Fragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.home.ProjectListFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.root.RootFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.signin.SignInFragment
import kotlinx.coroutines.runBlocking
import localcloud.LocalCloud
import net.draratro.imagingedge.OptIn
import net.draratro.imagingedge.RegionGroup
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the app as its users do, under Robolectric: VSApplication (made by Robolectric from the
 * manifest) and MainActivity, against a fresh local cloud service on the port that the build
 * reserved and handed to the app as the system property visualstory.endpoint.
 */
object AppHarness {
    private var cloud: LocalCloud? = null

    /**
     * A new local cloud service (empty state) on the endpoint the app was given; [edit] may change
     * the text of its fixed data (cloud-data.json), e.g. the version config.
     */
    fun startCloud(edit: ((String) -> String)? = null): LocalCloud {
        cloud?.close()
        val port = URI(System.getProperty("visualstory.endpoint")).port
        val data = edit?.let { File.createTempFile("cloud-data", ".json").apply { deleteOnExit(); writeText(it(File(DATA).readText())) } }
        return (if (data == null) LocalCloud(port) else LocalCloud(port, data)).start().also { cloud = it }
    }

    private const val DATA = "stubs/localcloud/cloud-data.json"

    fun stopCloud() {
        cloud?.close()
        cloud = null
    }

    /** MainActivity, on a device whose Wi-Fi is up (validated internet), or offline. */
    fun startMain(online: Boolean = true): ActivityController<MainActivity> {
        if (online) online()
        // AndroidViewModelFactory keeps the first application it saw in a static field; each test has a new one.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** Brings the device's networks up as validated Wi-Fi with internet, and tells the registered callbacks. */
    fun online() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        }
        manager.allNetworks.forEach { network ->
            shadowOf(manager).setNetworkCapabilities(network, capabilities)
            shadowOf(manager).networkCallbacks.forEach { it.onAvailable(network) }
        }
    }

    /**
     * A returning user signs in, through the real launch: the agreements that a
     * returning user has given on this device (EULA and region, terms of use, privacy policy), then
     * RootFragment's launch, the sign-in guide, SignInFragment with the local cloud's sign-in page
     * played as the browser would, up to the hand-over of the sign-in to the app (the first-run
     * setup then runs: licence, user.json, sample project). Starts a fresh local cloud.
     */
    fun signIntoApp(): Pair<ActivityController<MainActivity>, LocalCloud> =
        toSignIn().also { signIn(it.first.get()) }

    /** The first part of [signIntoApp], on a cloud whose data [edit] may change: to the sign-in screen. */
    fun toSignIn(edit: ((String) -> String)? = null): Pair<ActivityController<MainActivity>, LocalCloud> {
        val cloud = startCloud(edit)
        userInfoStorage.region = "US"
        appPrefs.apply {
            agreedEulaRegion = "US"
            agreedEulaVersion = 1
            agreedTouVersion = 1
            agreedPpRegion = "US"
            agreedPpRegionGroup = RegionGroup("global")
            agreedPpVersion = 1
            agreedPpDate = Instant.now().minusSeconds(3600)
            agreedOptIn = OptIn(true, true, false)
            needShowGuideService = false
            needShowGuideCloudBackup = false
        }
        val controller = startMain()
        val activity = controller.get()
        check(waitUntil { activity.currentFragment() is GuideService2Fragment }) { "no sign-in guide: ${activity.currentFragment()}" }
        activity.findViewById<View>(R.id.service_start_btn).performClick()
        check(waitUntil { activity.currentFragment() is SignInFragment }) { "no sign-in screen: ${activity.currentFragment()}" }
        return controller to cloud
    }

    /**
     * A signed-in user on the project list: [signIntoApp], then the first-run setup's new-account
     * dialog, to ProjectListFragment, once the sample project's picture has reached the cloud.
     */
    fun signedInMain(): Pair<ActivityController<MainActivity>, LocalCloud> {
        val (controller, cloud) = signIntoApp()
        val activity = controller.get()
        check(waitUntil {
            activity.dialogs().filterIsInstance<RootFragment.SignInNewAccountDialogFragment>().forEach { it.clickPositive() }
            activity.currentFragment() is ProjectListFragment
        }) { "no project list: ${activity.currentFragment()}, dialogs ${activity.dialogs()}" }
        // The sample project's picture is uploaded in the background: wait for it, so tests start quiet
        check(waitUntil { cloudGet(cloud, "/api/wedding/v1/groupwork/folders").second.contains("\"item_count\":1") }) { "no sample upload" }
        return controller to cloud
    }

    /** GET [path] at [cloud] with the app's access token: the response's status and body. */
    fun cloudGet(cloud: LocalCloud, path: String): Pair<Int, String> =
        (URL(cloud.url + path).openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer ${accessToken()}")
            responseCode to ((if (responseCode < 400) inputStream else errorStream)?.use { String(it.readBytes()) } ?: "")
        }

    /** The access token that the app keeps in the shared store (to check the session at the cloud). */
    fun accessToken(): String = runBlocking {
        val library = ImagingEdgeAppsLibrary().apply { init(EnumImagingEdgeApps.VisualStory, RuntimeEnvironment.getApplication(), null) }
        ImagingEdgeSharedAccessTokenStorage(library).get()!!.accessToken.value
    }

    /** Clicks the positive button of the latest AlertDialog (androidx) once it shows. */
    fun clickLatestAlert() {
        check(waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }) { "no alert dialog" }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Clicks the positive button of one of the app's own alert dialogs (AbstractAlertDialogFragment). */
    fun DialogFragment.clickPositive() = requireView().findViewById<View>(R.id.btn_positive).performClick()

    /** The app's alert dialog of type [T] once it shows. */
    inline fun <reified T : DialogFragment> MainActivity.awaitDialog(): T {
        check(waitUntil { dialogs().any { it is T } }) { "no ${T::class.simpleName}: ${dialogs()}" }
        return dialogs().filterIsInstance<T>().first()
    }

    /** Plays the browser on SignInFragment: follows its sign-in page to the redirect and hands that to its WebViewClient. */
    fun signIn(activity: MainActivity) {
        check(waitUntil { (activity.currentFragment() as? SignInFragment)?.view?.let { shadowOf(webView(it)).lastLoadedUrl } != null }) {
            "no sign-in page: ${activity.currentFragment()}"
        }
        val webView = webView(activity.currentFragment()!!.requireView())
        val redirect = followRedirect(shadowOf(webView).lastLoadedUrl)
        webView.webViewClient.shouldOverrideUrlLoading(webView, request(redirect))
    }

    private fun webView(view: View): WebView = view.findViewById(R.id.webview_signin)

    /**
     * Plays the browser on a privacy-policy screen (R.id.webview_pp): reads the policy page that the
     * WebView was given, agrees with the opt-ins named (e.g. "optin_service_improvement_develop")
     * and hands the page's redirect to the screen's WebViewClient.
     */
    fun agreePrivacyPolicy(activity: MainActivity, vararg optIns: String) {
        check(waitUntil { activity.findViewById<WebView>(R.id.webview_pp)?.let { shadowOf(it).lastLoadedUrl } != null }) {
            "no privacy policy page: ${activity.currentFragment()}"
        }
        val webView = activity.findViewById<WebView>(R.id.webview_pp)
        val page = URL(shadowOf(webView).lastLoadedUrl)
        val serverDate = Regex("name=server_date value=\"([^\"]+)\"").find(page.readText())!!.groupValues[1]
        val agree = URL(page, "/clients/pp/agree?server_date=$serverDate" + optIns.joinToString("") { "&$it=1" })
        webView.webViewClient.shouldOverrideUrlLoading(webView, request(followRedirect(agree.toString())))
    }

    /** The Location that a page of the local cloud redirects to. */
    fun followRedirect(url: String): String =
        (URL(url).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            check(responseCode == 302) { "$url answered $responseCode" }
            getHeaderField("Location").also { disconnect() }
        }

    /** A WebView navigation to [url], as a WebViewClient gets it. */
    fun request(url: String): WebResourceRequest = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** The dialog fragments showing now, in the activity and under the nav host's screens. */
    fun MainActivity.dialogs(): List<DialogFragment> {
        val host = supportFragmentManager.findFragmentById(R.id.MainHostFragment)!!
        val managers = listOf(supportFragmentManager, host.childFragmentManager) +
            host.childFragmentManager.fragments.map { it.childFragmentManager }
        return managers.flatMap { it.fragments }.filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }
    }

    /** Runs the main looper while background work goes on, until [done] holds or the time is up. */
    fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** The fragment that the nav host shows now. */
    fun MainActivity.currentFragment(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.MainHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The texts of the visible text views, in layout order. */
    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the window (Robolectric's NATIVE graphics mode renders real pixels) into a PNG file. */
    fun screenshot(activity: MainActivity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
