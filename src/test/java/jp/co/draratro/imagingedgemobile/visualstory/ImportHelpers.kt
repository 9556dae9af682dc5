package jp.co.draratro.imagingedgemobile.visualstory

import android.graphics.Bitmap
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.currentFragment
import jp.co.draratro.imagingedgemobile.visualstory.AppHarness.waitUntil
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectGalleryFragment
import jp.co.draratro.imagingedgemobile.visualstory.ui.project.ProjectJobs
import net.draratro.imagingedge.FolderID
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet

/** Files as a camera writes them, and the way into a project, for the import jobs' tests. */
object ImportHelpers {
    /** A 640x480 camera JPEG whose Exif holds its capture time. */
    fun cameraJpeg(): ByteArray {
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val plain = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val exif = TiffOutputSet()
        exif.orCreateExifDirectory.add(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, "2024:05:01 10:00:00")
        return ByteArrayOutputStream().also { ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), it, exif) }.toByteArray()
    }

    /** A camera movie: a meta box holding the camera's XML (a supported proxy codec, 25 fps, 10 s). */
    fun cameraMp4(): ByteArray {
        val xml = """<?xml version="1.0" encoding="UTF-8"?><NonRealTimeMeta><CreationDate value="2024-05-01T10:00:00+09:00"/>""" +
            """<Duration value="250"/><VideoFormat><VideoFrame videoCodec="AVC_Proxy_1280_720_HP@L41" formatFps="25p"/></VideoFormat>""" +
            """<Device modelName="ILCE-7M4"/></NonRealTimeMeta>"""
        val xmlBox = box("xml ", ByteArray(4) + xml.toByteArray())
        return box("ftyp", "mp42".toByteArray() + ByteArray(4) + "mp42".toByteArray()) + box("meta", ByteArray(4) + xmlBox)
    }

    private fun box(type: String, payload: ByteArray): ByteArray =
        ByteBuffer.allocate(8 + payload.size).putInt(8 + payload.size).put(type.toByteArray()).put(payload).array()

    /** Opens the first project of the list (the user has seen the gallery's guides before). */
    fun MainActivity.openFirstProject(): FolderID {
        appPrefs.needShowGuideEfficientSelection = false
        appPrefs.needShowGuideEventView = false
        val list = findViewById<RecyclerView>(R.id.project_list)
        check(ProjectJobs.await { list.childCount > 0 }) { "no project" }
        list.getChildAt(0).performClick()
        check(waitUntil { currentFragment() is ProjectGalleryFragment }) { "no gallery: ${currentFragment()}" }
        return (currentFragment() as ProjectGalleryFragment).sharedVM.projectID
    }
}
