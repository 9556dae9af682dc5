/*
 * Opens the Settings profile screen of a signed-in app and checks what reaches the local cloud:
 * user.json with its nickname cut to the limit, the watermark as a half-transparent PNG, the
 * too-large dialog and the help pages. userInfo navigates from the drawer to the profile and
 * returns the activity. pick answers the screen's content request with an image that PickedImages
 * serves from the cache directory. stored reads a saved object back through the service's download
 * URL, so each check sees what was saved rather than what is on screen.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.dialogs
import jp.co.draratro.imagingedgemobile.visualstory.MainActivity
import jp.co.draratro.imagingedgemobile.visualstory.R
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.userInfoStorage
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The photographer profile from Settings: user.json and the watermark, loaded, edited and saved at the service. */
@RunWith(RobolectricTestRunner::class)
class UserInfoJobsTest {
    /**
     * Stops the cloud that signedInMain started, after every test.
     */
    @After
    fun tearDown() = AppHarness.stopCloud()

    /** Images that a picker hands over, as a document provider serves them (size column, type, bytes). */
    class PickedImages : ContentProvider() {
        override fun onCreate() = true
        // Answers any query with one row holding only the size column, set to the file's length,
        // whatever projection is asked for.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.SIZE)).apply { addRow(arrayOf(file(uri).length())) }
        // The type follows the path's ending: .jpg gives image/jpeg, and any other ending gives
        // image/png.
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".jpg")) "image/jpeg" else "image/png"
        // Serves the file's bytes read-only, whatever mode is requested.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
        // Writes are refused: insert yields no URI, and update and delete report zero rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        // Maps a URI to the cache file named by its last path segment, so a URI ending in
        // picked-200x100.jpg reads that file in cacheDir.
        private fun file(uri: Uri) = File(context!!.cacheDir, uri.lastPathSegment!!)
    }

    private fun userInfo(): MainActivity {
        val activity = AppHarness.signedInMain().first.get()
        // Opens Settings from the drawer menu, then waits for the your_info row to exist before
        // clicking it, because the Settings screen is not in place at once.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_settings, 0)
        AppHarness.waitUntil { activity.findViewById<View>(R.id.your_info) != null }
        activity.findViewById<View>(R.id.your_info).performClick()
        // The profile counts as open once its container is visible.
        assertTrue(AppHarness.waitUntil { activity.findViewById<View>(R.id.user_info_container)?.visibility == View.VISIBLE })
        return activity
    }

    /** Hands a PNG (or a JPEG) of the given size (random pixels when [noisy]) to the screen as the picker's result. */
    private fun pick(activity: MainActivity, width: Int, height: Int, noisy: Boolean = false, jpeg: Boolean = false) {
        activity.findViewById<View>(R.id.load_watermark).performClick()
        // Takes the content request that the click started; the test answers it below, so no
        // picker runs.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // A fixed seed gives the same noisy pixels on every run.
        val random = java.util.Random(1)
        // Noisy pixels are random ARGB values that compress badly; otherwise every pixel holds one
        // fixed value, which compresses to a small file.
        val bitmap = Bitmap.createBitmap(IntArray(width * height) { if (noisy) random.nextInt() else 0xFF0000FF.toInt() }, width, height, Bitmap.Config.ARGB_8888)
        val name = "picked-${width}x$height." + if (jpeg) "jpg" else "png"
        // Writes the encoded image at quality 100 to the cache path where PickedImages will look
        // for it.
        File(activity.cacheDir, name).outputStream().use { bitmap.compress(if (jpeg) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG, 100, it) }
        // Registers the provider under the picked.images authority, so the URI below resolves to
        // it.
        Robolectric.setupContentProvider(PickedImages::class.java, "picked.images")
        // Delivers RESULT_OK with the content URI as the request's result, the same path a
        // picker's answer takes into the screen.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked.images/$name")))
    }

    /**
     * Downloads a saved object from the user's userdata area through the service's download URL,
     * blocking until all its bytes are read.
     */
    private fun stored(name: String): ByteArray = runBlocking {
        URL(imagingEdge.getObjectDownloadURL(userInfoStorage.userID!!, "userdata", name).toString()).readBytes()
    }

    @Test
    fun theProfileIsEditedWithinItsLimitsAndSaved() {
        val activity = userInfo()
        // Seventy characters against a 64-character limit; after the save, exactly 64 are expected
        // at the service.
        activity.findViewById<EditText>(R.id.nickname).setText("N".repeat(70))
        activity.findViewById<EditText>(R.id.website_url).setText("https://photos.example/aiko")
        // A condition that never holds makes waitUntil run to its 200 limit, giving the screen
        // time to react to the edits before the save item is checked.
        AppHarness.waitUntil(200) { false }
        val save = activity.binding.toolbar.menu.findItem(R.id.action_save_userinfo)
        assertTrue(save.isVisible && save.isEnabled)
        // Triggers save through the toolbar menu as a tap would; the app returns to Settings once
        // saving is done.
        activity.binding.toolbar.menu.performIdentifierAction(R.id.action_save_userinfo, 0)

        assertTrue(AppHarness.waitUntil { activity.currentFragment() is jp.co.draratro.imagingedgemobile.visualstory.ui.settings.SettingsFragment })
        // Decodes the stored user.json, so the check sees the nickname exactly as the service
        // keeps it.
        val saved = UserInfo.decodeFromJson(stored("visualstory/user.json"))
        assertEquals("N".repeat(64), saved.nickname)
        assertEquals("https://photos.example/aiko", saved.websiteURL)
    }

    @Test
    fun aNicknameOfEmojiWithinTheLimitIsKeptWhole() {
        val activity = userInfo()
        // 40 characters of two chars each: within the 64-character limit, over it in chars.
        val nickname = "\uD83D\uDCF7".repeat(40)
        activity.findViewById<EditText>(R.id.nickname).setText(nickname)
        AppHarness.waitUntil(200) { false }
        activity.binding.toolbar.menu.performIdentifierAction(R.id.action_save_userinfo, 0)

        assertTrue(AppHarness.waitUntil { activity.currentFragment() is jp.co.draratro.imagingedgemobile.visualstory.ui.settings.SettingsFragment })
        // The string is 80 chars but 40 characters, and it comes back whole, so no surrogate pair
        // was split or dropped by the limit.
        assertEquals(nickname, UserInfo.decodeFromJson(stored("visualstory/user.json")).nickname)
    }

    @Test
    fun aPickedJpegBecomesTheHalfTransparentPngWatermarkAtTheService() {
        val activity = userInfo()
        // A 200 by 100 JPEG; the service copy must be a PNG of the same size.
        pick(activity, 200, 100, jpeg = true)

        val preview = activity.findViewById<ImageView>(R.id.watermark_preview)
        // A bitmap in the preview marks the end of the pick's processing, after which the
        // watermark is read from the service.
        assertTrue(AppHarness.waitUntil { (preview.drawable as? BitmapDrawable)?.bitmap != null })
        val png = stored("visualstory/watermarks/watermark.png")
        val options = BitmapFactory.Options()
        val watermark = BitmapFactory.decodeByteArray(png, 0, png.size, options)
        // The decode fills options, so outMimeType reports the stored format rather than the
        // format that was picked.
        assertEquals("image/png" to (200 to 100), options.outMimeType to (watermark.width to watermark.height))
        // ushr 24 keeps the top byte of the ARGB pixel, its alpha; 0x80 is 128 of 255, which is
        // half transparency, checked at the centre pixel.
        assertEquals(0x80, watermark.getPixel(100, 50) ushr 24)
    }

    @Test
    fun aWatermarkOver1MiBOr1080PixelsShowsItsDialog() {
        val activity = userInfo()
        val tooLarge = activity.getString(R.string.strid_dlg_watermark_too_large)
        // Looks for the too-large message among the visible texts of every open dialog.
        fun tooLargeShown() = activity.dialogs().any { AppHarness.visibleTexts(it.requireView()).contains(tooLarge) }

        // 1081 pixels wide is one over the 1080 limit, while the file itself stays small.
        pick(activity, 1081, 10)
        assertTrue(AppHarness.waitUntil { tooLargeShown() })
        // Dismisses the first dialog and lets time pass, so the second check cannot match the
        // dialog left over from this pick.
        activity.dialogs().forEach { it.dismiss() }
        AppHarness.waitUntil(200) { false }

        // 1000 by 1000 stays within 1080 pixels, but random pixels barely compress: 4,000,000
        // bytes of raw ARGB give a PNG well over 1 MiB (1,048,576 bytes).
        pick(activity, 1000, 1000, noisy = true)
        assertTrue(AppHarness.waitUntil { tooLargeShown() })
    }

    @Test
    fun theHelpPagesOpenFromTheProfile() {
        val activity = userInfo()
        // Each help page opens as its own fragment; Back returns to the profile before the second
        // link is clicked.
        activity.findViewById<View>(R.id.how_info_used).performClick()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is YourInformationFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppHarness.waitUntil { activity.findViewById<View>(R.id.how_watermark_used) != null })
        activity.findViewById<View>(R.id.how_watermark_used).performClick()
        assertTrue(AppHarness.waitUntil { activity.currentFragment() is WaterMarkFragment })
    }
}
