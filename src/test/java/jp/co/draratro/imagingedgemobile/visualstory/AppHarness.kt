package jp.co.draratro.imagingedgemobile.visualstory

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import java.io.File
import java.net.URI
import localcloud.LocalCloud
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as its users do, under Robolectric: VSApplication (made by Robolectric from the
 * manifest) and MainActivity, against a fresh local cloud service on the port that the build
 * reserved and handed to the app as the system property visualstory.endpoint.
 */
object AppHarness {
    private var cloud: LocalCloud? = null

    /** A new local cloud service (empty state) on the endpoint the app was given. */
    fun startCloud(): LocalCloud {
        cloud?.close()
        val port = URI(System.getProperty("visualstory.endpoint")).port
        return LocalCloud(port).start().also { cloud = it }
    }

    fun stopCloud() {
        cloud?.close()
        cloud = null
    }

    fun startMain(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup()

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
