/*
 * Saves a retouched bitmap as a JPEG in shared storage. createRetouchedImage compresses the bitmap
 * into a temporary cache file and copies the original capture time from the content's proxy
 * resource into it. exportRetouchedImage then passes that file to one of two writers, chosen by
 * API level, and deletes it afterwards. Up to Android 9 the file is copied into DCIM/Visual Story
 * with a timestamp suffix. Later versions insert a MediaStore row under Pictures/Visual Story and
 * stream the bytes into it.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.repository.LocalContentID

/**
 * Must run in a coroutine. It throws a plain Exception when the content has no name or compression
 * fails, and the writers throw FailedExportRetouchImage.
 */
suspend fun exportRetouchedImage(context: Context, id: LocalContentID, retouchedImageBitmap: Bitmap) {
    val contentName = ieRepository.getContent(id)?.name ?: throw Exception()
    val retouchedImageFile = createRetouchedImage(retouchedImageBitmap, context, id) ?: throw Exception()

    // Up to Android 9 the file is written directly into DCIM; later versions go through MediaStore
    try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            exportPhotoDataUnderAndroid10(retouchedImageFile, contentName)
        } else {
            exportPhotoDataOverAndroid10(retouchedImageFile, contentName, context)
        }
    } finally {
        // The finally block removes the temporary JPEG whether the export succeeds or throws, so
        // the cache does not fill up.
        retouchedImageFile.delete()
    }
}

private fun exportPhotoDataUnderAndroid10(file: File, fileName: String) {
    try {
        val directory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Visual Story"
        val directoryFile = File(directory)

        if (!directoryFile.exists()) {
            if (!directoryFile.mkdirs()) {
                logger.debug("failed create dir")
                throw Exception()
            }
        }

        // This splits at the last dot, so "DSC001.JPG" becomes "DSC001_<14-digit timestamp>.JPG".
        // A name with no dot makes substring throw, which ends up as FailedExportRetouchImage.
        val fileNameWithoutExtension =
            fileName.substring(0, fileName.lastIndexOf("."))
        val extension = fileName.substring(fileName.lastIndexOf("."))
        val suffix = LocalDateTime.now()
            .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
        val destinationFile =
            File(directory, "${fileNameWithoutExtension}_$suffix$extension")
        // createNewFile returns false when the target already exists, for example after a second
        // export of the same name within one second, and that aborts the export instead of
        // overwriting.
        if (!destinationFile.createNewFile())
            throw Exception()

        file.inputStream().use { input ->
            destinationFile.outputStream().use { output ->
                input.copyTo(output)
            }
        }

    } catch (e: Exception) {
        throw FailedExportRetouchImage()
    }
}

private fun exportPhotoDataOverAndroid10(file: File, fileName: String, context: Context) {
    val contentResolver = context.contentResolver
    val destinationUri = try {
        val destinationUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/Visual Story")
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
        }

        // Both a null result from insert and an exception from it become null, which turns into
        // FailedExportRetouchImage just below.
        contentResolver.insert(destinationUri, contentValues) ?: throw Exception()
    } catch (e: Exception) {
        null
    }
    if (destinationUri == null)
        throw FailedExportRetouchImage()

    try {
        contentResolver.openFileDescriptor(destinationUri, "w").use { descriptor ->
            file.inputStream().channel.use { inputChannel ->
                FileOutputStream(descriptor?.fileDescriptor).channel.use { outputChannel ->
                    inputChannel.transferTo(0, inputChannel.size(), outputChannel)
                }
            }
        }
    } catch (e: Exception) {
        // If writing fails, the row inserted above is removed so no empty image entry stays
        // behind.
        contentResolver.delete(destinationUri, null, null)
        throw FailedExportRetouchImage()
    }
}

/**
 * Returns null only when compression fails. It throws SrcFileNullException when the proxy resource
 * is missing.
 */
private suspend fun createRetouchedImage(bitmap: Bitmap, context: Context, id: LocalContentID): File? {
    val srcFile = withContext(Dispatchers.IO) {
        val fileSrc: File? = ieRepository.getContentResource(id, ResourceKind.PROXY) as File?
        fileSrc ?: throw SrcFileNullException()
    }

    val tempFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    val compressed = FileOutputStream(tempFile).use { outputStream ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
    }
    if (compressed) {

        // The compressed bitmap has no source metadata, so the capture time is copied from the
        // proxy's EXIF. A missing tag yields null, and setting null removes the tag.
        val dateTimeOriginalTag = ExifInterface.TAG_DATETIME_ORIGINAL
        val srcExifInterface = ExifInterface(srcFile)
        val dateTimeOriginal = srcExifInterface.getAttribute(dateTimeOriginalTag)
        val tempExifInterface = ExifInterface(tempFile)
        tempExifInterface.setAttribute(dateTimeOriginalTag, dateTimeOriginal)
        tempExifInterface.saveAttributes()

        return tempFile
    }

    tempFile.delete()
    return null
}
