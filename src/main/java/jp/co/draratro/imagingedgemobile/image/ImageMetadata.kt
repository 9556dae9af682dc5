/*
 * Reads camera metadata from image files and copies IPTC data between them, running blocking file
 * work on the IO dispatcher. getImageMetaData takes model, orientation, serial number and original
 * timestamp from EXIF through ExifInterface. It then parses the file twice with
 * metadata-extractor: once for the Sony maker-note directory, which gives focus mode and point,
 * and once for the XMP directory, which gives the rating. Optional fields become null when absent
 * or malformed, and parse problems go to the shared logger. Exceptions from opening or reading the
 * file are not caught here.
 */
package jp.co.draratro.imagingedgemobile.image

import android.content.Context
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.adobe.xmp.XMPException
import com.drew.imaging.ImageMetadataReader
import com.drew.metadata.exif.makernotes.SonyType1MakernoteDirectory
import com.drew.metadata.xmp.XmpDirectory

import java.io.File
import java.io.IOException
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

import jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor.IptcMeta
import jp.co.draratro.imagingedgemobile.commonlibrary.iptceditor.IptcUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun copyExifAndIptcData(
    context: Context,
    inputFile: File,
    outputFile: File,
) = withContext(Dispatchers.IO) {
    val originalUri = Uri.fromFile(inputFile)
    // IptcUtils signals failure by returning false; this turns that into an IOException, so
    // callers see either success or a thrown error.
    val result =
        IptcUtils.copyIptcForResizeImage(context, 0, originalUri, outputFile)
    if (!result) {
        throw IOException("metadata copy failed.")
    }
}

suspend fun readIptc(context: Context,
                     inputFile: File,
                     isReadXmp: Boolean) : IptcMeta =
    withContext(Dispatchers.IO) {
        IptcUtils.readIptcMetaImpl(context, Uri.fromFile(inputFile), isReadXmp)
    }

/**
 * Result of getImageMetaData; every field except orientation may be null because its tag can be
 * missing or rejected.
 */
data class ImageMetadata(
    val model: String?,
    val orientation: Orientation,
    val dateTimeOriginal: LocalDateTime?,
    val bodySerialNumber: String?,
    val focusMode: FocusMode?,
    val focusPoint: FocusPoint?,
    val rating: Int?,
)

suspend fun getImageMetaData(file: File): ImageMetadata {
    val exifInterface = withContext(Dispatchers.IO) { ExifInterface(file) }
    val model = exifInterface.getAttribute(ExifInterface.TAG_MODEL)

    /**
     * A missing tag already reads as ORIENTATION_NORMAL; if valueOf yields null for the code,
     * NORMAL is used as well.
     */
    val orientation = Orientation.valueOf(
        exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
    ) ?: Orientation.NORMAL

    /**
     * Looked up by its raw tag name string.
     */
    val bodySerialNumber = exifInterface.getAttribute("BodySerialNumber")

    val dateTimeOriginal = exifInterface.getDateTimeOriginalWithSubSec()

    /**
     * The maker-note read and the XMP read each parse the whole file again; a missing directory
     * leaves the related fields null.
     */
    val makerNote = withContext(Dispatchers.IO) { readMakerNote(file) }
    val focusMode = makerNote?.getFocusMode()
    val focusPoint = makerNote?.getFocusPoint()

    val xmp = withContext(Dispatchers.IO) { readXmp(file) }
    val rating = xmp?.getRating()

    return ImageMetadata(
        model = model,
        orientation = orientation,
        bodySerialNumber = bodySerialNumber,
        dateTimeOriginal = dateTimeOriginal,
        focusMode = focusMode,
        focusPoint = focusPoint,
        rating = rating,
    )
}

private val DATETIME_ORIGINAL_FORMAT: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss.SSS")

fun ExifInterface.getDateTimeOriginalWithSubSec(): LocalDateTime? {
    // With no sub-second tag, the fraction becomes "000", so the parsed time lands on the whole
    // second.
    val subSecValue = normalizationSubSecTime(getAttribute("SubSecTimeOriginal") ?: "000")
    val dateTimeOriginal = getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL) ?: return null
    // The pattern needs exactly three fraction digits, which normalizationSubSecTime supplies.
    val value = "$dateTimeOriginal.$subSecValue"
    return try {
        LocalDateTime.parse(value, DATETIME_ORIGINAL_FORMAT)
    } catch (e: DateTimeParseException) {
        logger.error("Bad format date time value : $value", e)
        null
    }
}

/**
 * Treats the digits as a decimal fraction and rounds to exactly three digits: "5" gives "500" and
 * "1234" gives "123". A fraction that rounds up to a whole second, such as "9996", gives "999".
 */
fun normalizationSubSecTime(subSecTimeOriginal: String): String {
    // Any non-digit character, such as a space or sign, falls back to zero milliseconds.
    if (subSecTimeOriginal.any { !Character.isDigit(it) }) return "000"
    // Locale.ROOT keeps '.' as the decimal separator, which the prefix checks below depend on.
    val rounded = String.format(Locale.ROOT, "%.3f", "0.$subSecTimeOriginal".toDouble())
    // Clamping "1.000" to 999 keeps the time inside the same second instead of spilling into the
    // next one.
    return if (rounded.startsWith("1.")) "999" else rounded.removePrefix("0.")
}

private fun readMakerNote(file: File): SonyType1MakernoteDirectory? {
    val metadata = ImageMetadataReader.readMetadata(file)
    return metadata.getFirstDirectoryOfType(SonyType1MakernoteDirectory::class.java)
}

private fun SonyType1MakernoteDirectory.getFocusMode(): FocusMode? {
    // The focus mode tag is accepted only as a single byte; any other length is treated as absent.
    val bytes = getByteArray(SonyType1MakernoteDirectory.TAG_FOCUS_MODE) ?: return null
    if (bytes.size != 1) return null
    val byte = bytes[0]
    return FocusMode.valueOf(byte.toInt())
}

private fun SonyType1MakernoteDirectory.getFocusPoint(): FocusPoint? {
    // Exactly four integers are required to build a point.
    val ints = getIntArray(8231) ?: return null
    if (ints.size != 4) return null
    // Any exception from the FocusPoint constructor is logged, and the point is treated as absent.
    val point = try {
        FocusPoint(ints[0], ints[1], ints[2], ints[3])
    } catch (e: Exception) {
        logger.error("Bad format focus point value : ${ints.contentToString()}", e)
        return null
    }
    // A point that reports isDefaultValue counts as no focus point.
    if (point.isDefaultValue()) return null
    return point
}

private fun readXmp(file: File): XmpDirectory? {
    val metadata = ImageMetadataReader.readMetadata(file)
    return metadata.getFirstDirectoryOfType(XmpDirectory::class.java)
}

private fun XmpDirectory.getRating(): Int? {
    val rating = try {
        // Reads Rating from the XMP basic namespace; a missing property or value gives null.
        this.xmpMeta.getProperty("http://ns.adobe.com/xap/1.0/", "Rating")?.let { property ->
            property.value?.let { Integer.parseInt(it) }
        }
    } catch (e: Exception) {
        // Only XMP and number-format errors are swallowed; every other exception is rethrown.
        when (e) {
            is XMPException, is NumberFormatException -> {
                logger.error("Failed to get the Rating Property", e)
                null
            }
            else -> throw e
        }
    }
    // Valid ratings are -1 (rejected) and 0 to 5
    return if (rating == null || (rating != -1 && rating !in 0..5)) {
        if (rating != null) {
            logger.error("The value of this Rating is invalid : $rating")
        }
        null
    } else {
        rating
    }
}
