/*
 * Imports a video from a content URI into a project. It checks the name length, reads metadata
 * from one pass over the stream, and rejects files with an unsupported frame rate, codec or
 * duration. It then copies the whole video into a cache temp file as the proxy and writes a
 * resized JPEG thumbnail. Only when both files are ready are they handed to the repository with
 * the model tag and the duration, frame-rate and shot-mark fields. If the stream, thumbnail or
 * resize step yields null, the function returns without an error and the temp files are deleted.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.nio.file.Files
import jp.co.draratro.imagingedgemobile.image.resizeImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.FolderID
import kotlinx.serialization.json.JsonElement
import net.draratro.imagingedge.buildTags
import net.draratro.imagingedge.set
import net.draratro.imagingedge.repository.DurationField
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.FrameRateField
import net.draratro.imagingedge.video.getVideoThumbnail
import net.draratro.imagingedge.video.nrtmeta.isSupportedCodec
import net.draratro.imagingedge.video.nrtmeta.isSupportedFps
import net.draratro.imagingedge.video.nrtmeta.isSupportedMovieTime
import net.draratro.imagingedge.video.nrtmeta.parseNrtMetadata

internal suspend fun importVideo(context: Context, projectID: FolderID, uri: Uri, name: String) {
    if (name.length > MAX_IMPORT_NAME_LENGTH) {
        throw TooLongFileNameException()
    }

    // Metadata parsing runs on the IO dispatcher, and a null result here, as when the resolver
    // gives no stream, becomes MetaParseException.
    val metadata = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use {
            parseNrtMetadata(it)
        }
    } ?: throw MetaParseException(name)

    // The format check comes first, so a file that fails both checks reports MovieFormatException,
    // not MovieTimeOverException.
    if (isSupportedFps(metadata).not() || isSupportedCodec(metadata).not()) {
        throw MovieFormatException(name, metadata)
    }

    if (isSupportedMovieTime(metadata).not()) {
        throw MovieTimeOverException(name, metadata)
    }

    val time = metadata.creationDate.toLocalDateTime()

    val fields = mutableMapOf<String, JsonElement>()
    fields[DurationField] = metadata.duration
    fields[FrameRateField] = metadata.formatFps
    fields[ExistShotMarkField] = metadata.existShotMark

    // Both temp files are created before the try block so that the finally block can delete them
    // on any early exit.
    val thumbFile = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".jpg").toFile()
    val proxy = Files.createTempFile(context.cacheDir.toPath(), "temp_", ".mp4").toFile()
    // This flag becomes true only after the thumbnail is written, so any early return or exception
    // leaves it false and both temp files are removed.
    var prepared = false
    try {
        withContext(Dispatchers.IO) {
            // The URI is opened a second time to copy the full video, because the first stream was
            // consumed by metadata parsing.
            context.contentResolver.openInputStream(uri)?.use { input ->
                proxy.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
        } ?: return
        val bitmap = context.getVideoThumbnail(uri)
            ?: return
        val resizedBitmap = resizeImage(bitmap, THUMB400_IMAGE_SIZE)
            ?: return
        thumbFile.outputStream().use {
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, it)
        }
        prepared = true
    } finally {
        if (!prepared) {
            thumbFile.delete()
            proxy.delete()
        }
    }

    val tags = buildTags {
        add(CameraModelTag, metadata.modelName)
    }
    // Only reached when preparation succeeded, so both files exist and hold data.
    ieRepository.createOrUpdateContent(
        projectID,
        name,
        time,
        thumbFile,
        proxy,
        tags,
        fields
    )
}
