/*
 * Imports an image into a project. Three entry points, taking a File, a content Uri or a
 * filesystem path, all end in the File overload. The Uri and path overloads first put the image
 * into a temp file in the cache directory. The File overload checks the name length and pixel
 * size, then writes a thumbnail and a proxy JPEG. It reads the metadata, runs blink detection and
 * labelling on the proxy, builds tags and extension fields, and passes everything to
 * ieRepository.createOrUpdateContent. The source file is deleted whether the import succeeds or
 * fails, while the thumbnail and proxy are deleted only on failure.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files

import jp.co.draratro.imagingedgemobile.image.copyExifAndIptcData
import jp.co.draratro.imagingedgemobile.image.getImageMetaData
import jp.co.draratro.imagingedgemobile.image.hasBlinking
import jp.co.draratro.imagingedgemobile.image.labelImage
import jp.co.draratro.imagingedgemobile.image.resizeAndRotateImage
import jp.co.draratro.imagingedgemobile.image.resizeImage

import kotlinx.serialization.json.JsonElement

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.set
import net.draratro.imagingedge.repository.FocusModeField
import net.draratro.imagingedge.repository.FocusPointField
import net.draratro.imagingedge.repository.OrientationField

/**
 * Import [file] to [projectID] as [name].
 *
 * @param[cameraFolder] Camera folder recorded as a tag, if any
 *
 * @throws[TooSmallImageException]
 * @throws[TooLongFileNameException]
 */
suspend fun importImage(context: Context, projectID: FolderID, file: File, name: String, cameraFolder: String? = null) {
    // This check runs before any temp file exists, so only the source file needs deleting here.
    if (name.length > MAX_IMPORT_NAME_LENGTH) {
        file.delete()
        throw TooLongFileNameException()
    }

    // Both temp files are created before the try, so the catch block can always delete them. On
    // success they stay in place for the repository.
    val thumbFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    val proxyFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    try {
        // thumbnail nor proxy of images smaller than 320*320 are not available
        val size = getBitmapSize(file)
        // Either side below the minimum rejects the image, so a panorama with a short side under
        // the limit fails even if its long side is huge.
        if (size.first < MIN_IMAGE_PIXELS || size.second < MIN_IMAGE_PIXELS) throw TooSmallImageException()

        resizeAndRotateImage(file, thumbFile, THUMB400_IMAGE_SIZE, IMAGE_QUALITY)
        resizeImage(file, proxyFile, PROXY_IMAGE_SIZE, IMAGE_QUALITY)
        // Only the proxy gets the EXIF and IPTC data; the thumbnail does not.
        copyExifAndIptcData(context, file, proxyFile)

        // EXIF informations
        val exif = getImageMetaData(file)
        // A missing capture date throws inside the try, so the catch removes all three files.
        val dateTime = exif.dateTimeOriginal ?: throw NoRecordedDateException()

        // detect blinking on the proxy image
        val proxyBitmap = BitmapFactory.decodeFile(proxyFile.path)
        // Blink detection and labelling both decode the smaller proxy rather than the full image.
        val hasBlinking = proxyBitmap.hasBlinking()

        val objects = proxyBitmap.labelImage()

        val tags = buildTags {
            // A missing rating is stored as 0. The camera folder tag is added only when a folder
            // is given.
            add(RatingTag, exif.rating ?: 0)
            add(BlinkingTag, hasBlinking)
            add(ObjectsTag, objects)
            add(CameraModelTag, exif.model)
            add(CameraSerialTag, exif.bodySerialNumber)
            cameraFolder?.let { add(CameraFolderTag, it) }
        }

        // extension informations
        val extensions = mutableMapOf<String, JsonElement>().apply {
            set(OrientationField, exif.orientation)
            exif.focusMode?.let { set(FocusModeField, it) }
            exif.focusPoint?.let { set(FocusPointField, it) }
        }
        ieRepository.createOrUpdateContent(projectID, name, dateTime, thumbFile, proxyFile, tags, extensions)

    } catch (e: Throwable) {
        file.delete()
        thumbFile.delete()
        proxyFile.delete()
        throw e
    }
    file.delete()
    logger.debug("Finish to import $file")
}

/**
 * @throws[TooSmallImageException]
 * @throws[TooLongFileNameException]
 */
suspend fun importImage(context: Context, projectID: FolderID, uri: Uri) {
    logger.debug("Start to import $uri")

    val tempFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    // The use block closes the stream. A null stream deletes the temp file before the IOException
    // is thrown.
    context.contentResolver.openInputStream(uri).use { input ->
        if (input == null) {
            tempFile.delete()
            throw IOException("Failed to open input stream of '$uri'")
        }
        FileOutputStream(tempFile).use { output ->
            input.copyTo(output)
        }
    }

    // The name comes from the content resolver, not from the temp file's generated name.
    val fileName = context.resolveContentFileName(uri) ?: throw IOException("Failed to extract the name of '$uri'")
    // No camera folder is passed, so Uri imports carry no camera folder tag.
    importImage(context, projectID, tempFile, fileName)
}

/**
 * @param[path] Path of a File which move from
 * @param[name] File name which dest file declares
 *
 * @throws[TooSmallImageException]
 * @throws[TooLongFileNameException]
 */
suspend fun importImage(context: Context, projectID: FolderID, path: String, name: String) {
    val filePath = File(path)
    val tempFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    // Moving the file into the cache means the File overload deletes the moved copy.
    filePath.renameTo(tempFile)
    logger.debug(File(context.cacheDir, ".import").toString())
    importImage(context, projectID, tempFile, name)
}

/**
 * Uris extracted from the Intent's data and clip data
 */
val Intent.uris: List<Uri>
    get() {
        val result = mutableListOf<Uri>()

        // The data Uri comes first, then each clip item in order. A Uri present in both appears
        // twice, for example data plus one matching clip item gives two entries.
        data?.run { result.add(this) }

        clipData?.run {
            for (index in 0 until itemCount) {
                result.add(getItemAt(index).uri)
            }
        }

        return result
    }

private fun getBitmapSize(file: File): Pair<Int, Int> {
    return FileInputStream(file).use {
        // The whole bitmap is decoded just to read its size. A decode failure becomes an
        // IOException, which the File overload's catch handles with cleanup.
        val bitmap = BitmapFactory.decodeStream(it) ?: throw IOException("Failed to decode '$file'")
        val result = bitmap.width to bitmap.height
        bitmap.recycle()
        result
    }
}
