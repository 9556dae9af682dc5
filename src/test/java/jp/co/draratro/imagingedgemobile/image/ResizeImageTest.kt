/*
 * Exercises the image resize and rotate helpers on real JPEGs and on bitmaps, including Exif
 * orientation. The JPEG test creates a file with OpenCV and adds an Exif orientation tag through a
 * lossless rewrite. It then compares the pixel sizes that OpenCV reads back from the outputs. The
 * bitmap tests check the turned or resized Bitmap directly.
 */
package jp.co.draratro.imagingedgemobile.image

import android.graphics.Bitmap
import android.graphics.Color
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Scalar
import org.opencv.imgcodecs.Imgcodecs
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResizeImageTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Runs before each test, so that the OpenCV calls below and the helpers under test can use the
     * image library.
     */
    @Before
    fun load() = loadImageLibrary()

    /** A JPEG stored 300x200 whose Exif says: turn it 90 degrees to show it (so it shows 200x300). */
    private fun rotatedJpeg(): File {
        val stored = folder.newFile("stored.jpg")
        // A Mat takes rows, then columns, so 200 rows by 300 columns is an image 300 pixels wide
        // and 200 high.
        Imgcodecs.imwrite(stored.absolutePath, Mat(200, 300, CvType.CV_8UC3, Scalar(40.0, 80.0, 160.0)))
        val exif = TiffOutputSet()
        exif.orCreateRootDirectory.add(TiffTagConstants.TIFF_TAG_ORIENTATION, Orientation.ROTATE_90.value.toShort())
        val file = folder.newFile("camera.jpg")
        file.outputStream().use { ExifRewriter().updateExifMetadataLossless(stored, it, exif) }
        return file
    }

    private fun sizeOf(file: File) = Imgcodecs.imread(file.absolutePath).let { Size(it.width(), it.height()) }

    @Test
    fun proxyKeepsStoredOrientationAndThumbnailIsTurnedUpright() = runBlocking {
        val input = rotatedJpeg()
        val proxy = File(folder.root, "proxy.jpg")
        val thumb = File(folder.root, "thumb.jpg")

        // 300x200 scaled by 0.4 fits 120x80 exactly, and the proxy keeps the stored, unturned
        // layout.
        resizeImage(input, proxy, TargetSize(120, 80), 80)
        resizeAndRotateImage(input, thumb, TargetSize(120, 80), 80)

        assertEquals(Size(120, 80), sizeOf(proxy))
        // The thumbnail is 80x120, which is the proxy's size turned a quarter, so the target
        // applies before the turn.
        assertEquals(Size(80, 120), sizeOf(thumb))
    }

    @Test
    fun transposedPhotoIsMirroredOverItsMainDiagonal() {
        // Stored 30x20, red in the top right corner; Exif TRANSPOSE shows it 20x30, red bottom left.
        val stored = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)
        stored.eraseColor(Color.BLACK)
        // Red fills x from 20 to 29 and y from 0 to 9, which is the 10x10 top right corner.
        for (x in 20 until 30) for (y in 0 until 10) stored.setPixel(x, y, Color.RED)

        val shown = stored.rotated(Orientation.TRANSPOSE)

        assertEquals(Size(20, 30), Size(shown.width, shown.height))
        // Transpose swaps x and y, so the stored red pixel at (25, 5) lands at (5, 25), in the
        // bottom left.
        assertEquals(Color.RED, shown.getPixel(5, 25))
        assertEquals(Color.BLACK, shown.getPixel(15, 5))
    }

    @Test
    fun bitmapIsResizedWithinTheTarget() = runBlocking {
        val bitmap = Bitmap.createBitmap(301, 200, Bitmap.Config.ARGB_8888)

        // 301x200 scales by min(120/301, 80/200), about 0.399. That gives 120 by 79.7, which the
        // assertion expects as 80.
        val resized = resizeImage(bitmap, TargetSize(120, 80))!!

        assertEquals(Size(120, 80), Size(resized.width, resized.height))
    }
}
