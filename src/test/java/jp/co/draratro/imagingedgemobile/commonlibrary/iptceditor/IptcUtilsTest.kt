/*
 * Runs IptcUtils under Robolectric against real JPEG files in a temporary folder and checks the
 * results with an independent metadata reader. Each test builds its input with ImageIO and a
 * lossless Exif rewrite, then calls IptcUtils to write or copy metadata. It then reads the file
 * back to check the IPTC, XMP and Exif values, and in some tests reads it again through IptcUtils
 * itself.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor

import android.net.Uri
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.ExifIFD0Directory
import com.drew.metadata.exif.ExifSubIFDDirectory
import com.drew.metadata.iptc.IptcDirectory
import com.drew.metadata.xmp.XmpDirectory
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteOrder
import javax.imageio.ImageIO
import org.apache.commons.imaging.formats.jpeg.exif.ExifRewriter
import org.apache.commons.imaging.formats.tiff.constants.ExifTagConstants
import org.apache.commons.imaging.formats.tiff.constants.TiffTagConstants
import org.apache.commons.imaging.formats.tiff.write.TiffOutputSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric supplies the application Context that every IptcUtils call takes, and lets
 * Uri.fromFile work off a device.
 */
@RunWith(RobolectricTestRunner::class)
class IptcUtilsTest {
    /**
     * Each test gets a fresh folder that is deleted afterwards, so the fixed names photo.jpg and
     * camera.jpg never collide between tests.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** A 16x8 JPEG whose Exif has a capture date and an artist. */
    private fun jpegWithExif(): File {
        // ImageIO writes a JPEG with no Exif. The rewrite then adds the artist and capture date
        // without re-encoding the pixels.
        val plain = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "jpg", plain)
        val exif = TiffOutputSet()
        exif.orCreateRootDirectory.add(TiffTagConstants.TIFF_TAG_ARTIST, "Old Artist")
        exif.orCreateExifDirectory.add(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, "2024:05:06 07:08:09")
        val file = folder.newFile("photo.jpg")
        file.outputStream().use { ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), it, exif) }
        return file
    }

    @Test
    fun iptcAndXmpAreWrittenAndExifDateBecomesIimDate() {
        val file = jpegWithExif()
        val data = IptcData()
        data.setValue(IptcTag.TITLE_OBJECT_NAME, "Harbour at dawn")
        data.setValue(IptcTag.KEYWORDS, "boat, sea")
        data.setValue(IptcTag.CREATOR_PHOTOGRAPHER, "Ayu Sato")

        // The file has Exif but no IPTC yet, so this write passes 1 rather than 0. Per the comment
        // further down, 0 only edits an APP13 segment that already exists.
        assertTrue(IptcUtils.writeIptcWithDateFormatChange(RuntimeEnvironment.getApplication(), 1, data, Uri.fromFile(file)))

        val metadata = ImageMetadataReader.readMetadata(file)
        val iptc = metadata.getFirstDirectoryOfType(IptcDirectory::class.java)
        assertEquals("Harbour at dawn", iptc.getString(IptcDirectory.TAG_OBJECT_NAME))
        // The comma-separated keyword text is stored as two separate, repeated IPTC keyword
        // entries.
        assertEquals(listOf("boat", "sea"), iptc.getStringArray(IptcDirectory.TAG_KEYWORDS).toList())
        assertEquals("Ayu Sato", iptc.getString(IptcDirectory.TAG_BY_LINE))
        // The Exif form YYYY:MM:DD HH:MM:SS is split into the IIM date CCYYMMDD and the time
        // HHMMSS.
        assertEquals("20240506", iptc.getString(IptcDirectory.TAG_DATE_CREATED))
        assertEquals("070809", iptc.getString(IptcDirectory.TAG_TIME_CREATED))
        val xmp = metadata.getFirstDirectoryOfType(XmpDirectory::class.java).xmpMeta
        assertEquals("Harbour at dawn", xmp.getLocalizedText("http://purl.org/dc/elements/1.1/", "title", null, "x-default").value)
        // XMP gets the same capture moment in ISO form, with dashes, a T and colons.
        assertEquals("2024-05-06T07:08:09", xmp.getPropertyString("http://ns.adobe.com/photoshop/1.0/", "DateCreated"))
        // The Exif artist differs from the new IPTC creator, so it is dropped; the capture date stays.
        assertFalse(metadata.getFirstDirectoryOfType(ExifIFD0Directory::class.java).containsTag(ExifIFD0Directory.TAG_ARTIST))
        assertEquals("2024:05:06 07:08:09",
            metadata.getFirstDirectoryOfType(ExifSubIFDDirectory::class.java).getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL))

        // Reading back through IptcUtils joins the stored keyword entries into the one
        // comma-separated text again.
        val read = IptcUtils.readIptcMetaImpl(RuntimeEnvironment.getApplication(), Uri.fromFile(file), true)
        assertEquals("boat, sea", read.getValue(IptcTag.KEYWORDS))
    }

    /**
     * Checks that copying metadata onto a smaller, re-encoded copy keeps Exif values whose byte
     * order is big-endian.
     */
    @Test
    fun resizedCopyKeepsTheValuesOfBigEndianExif() {
        // A camera JPEG whose Exif is big-endian ("MM") and says: turn it 90 degrees to show it.
        val plain = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "jpg", plain)
        // Big-endian Exif stores the orientation short 6 as the bytes 00 06. Read in the other
        // byte order, it would come out as 1536.
        val exif = TiffOutputSet(ByteOrder.BIG_ENDIAN)
        exif.orCreateRootDirectory.add(TiffTagConstants.TIFF_TAG_ORIENTATION, 6.toShort())
        val original = folder.newFile("camera.jpg")
        original.outputStream().use { ExifRewriter().updateExifMetadataLossless(plain.toByteArray(), it, exif) }
        val proxy = folder.newFile("proxy.jpg")
        // The smaller copy is written by ImageIO alone, so any Exif it has afterwards came from
        // the copy call.
        ImageIO.write(BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", proxy)

        assertTrue(IptcUtils.copyIptcForResizeImage(RuntimeEnvironment.getApplication(), 0, Uri.fromFile(original), proxy))

        val ifd0 = ImageMetadataReader.readMetadata(proxy).getFirstDirectoryOfType(ExifIFD0Directory::class.java)
        // Reading 6 here shows that the value survived both the copy and the byte order.
        assertEquals(6, ifd0.getInt(ExifIFD0Directory.TAG_ORIENTATION))
    }

    @Test
    fun secondWriteReplacesTheValuesInTheExistingSegments() {
        val file = jpegWithExif()
        val context = RuntimeEnvironment.getApplication()
        val first = IptcData()
        first.setValue(IptcTag.TITLE_OBJECT_NAME, "First")
        first.setValue(IptcTag.KEYWORDS, "boat, sea")
        assertTrue(IptcUtils.writeIptc(context, 1, first, Uri.fromFile(file)))
        // The second set starts from the first set's values and then changes the title and the
        // keywords.
        val second = IptcData(first)
        second.setValue(IptcTag.TITLE_OBJECT_NAME, "Second")
        second.setValue(IptcTag.KEYWORDS, "harbour")

        // Mode 0 edits an APP13 segment only where one exists already.
        assertTrue(IptcUtils.writeIptc(context, 0, second, Uri.fromFile(file)))

        val iptc = ImageMetadataReader.readMetadata(file).getFirstDirectoryOfType(IptcDirectory::class.java)
        assertEquals("Second", iptc.getString(IptcDirectory.TAG_OBJECT_NAME))
        // The old keywords are gone rather than kept beside the new one, so the write replaces the
        // entries in the existing segment.
        assertEquals(listOf("harbour"), iptc.getStringArray(IptcDirectory.TAG_KEYWORDS).toList())
        // IptcUtils' own reader sees the replaced title as well.
        assertEquals("Second", IptcUtils.readIptcMetaImpl(context, Uri.fromFile(file), true).getValue(IptcTag.TITLE_OBJECT_NAME))
    }
}
