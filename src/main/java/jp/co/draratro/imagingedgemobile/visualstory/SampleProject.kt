/*
 * Builds a demo project from bundled assets. It first copies the files in the
 * sample_project_images asset folder into the cache. It then creates a folder tagged with today's
 * date, a subtitle and the sample flag. Finally it imports each MP4 as a video and each JPG as an
 * image, all at the same time. Any failure is logged and swallowed, so callers never see an
 * exception from this function.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.buildTags

private const val SAMPLE_PROJECT_IMAGES_DIR = "sample_project_images"

suspend fun createSampleProject(context: Context) {
    logger.debug("Start to create sample project")

    val title = context.getString(R.string.strid_sample_project_title)
    val subtitle = context.getString(R.string.strid_sample_project_subtitle)

    logger.debug("Start to copy sample project images")
    // The assets are copied before the folder is created, so a failed copy returns early and
    // leaves no empty project behind.
    val contents = try {
        copySampleContents(context)
    } catch (e: Exception) {
        logger.error("Failed to copy sample project images from assets", e)
        return
    }
    logger.debug("Finish to copy sample project images")

    try {
        // Once started, creating the folder and importing the files go on even if the caller is
        // cancelled, so the project is not left half filled.
        withContext(NonCancellable) {
            logger.debug("Start to create sample project folder")
            val folder = ieRepository.createFolder(
                title,
                OffsetDateTime.now().offset,
                null,
                buildTags {
                    add(OpeningDateTag, LocalDate.now())
                    add(ProjectSubtitleTag, subtitle)
                    add(SampleProjectTag, true)
                }
            )
            logger.debug("Finish to create sample project folder")

            logger.debug("Start to import sample project images")
            // Each file gets its own async child. awaitAll rethrows the first failure, and the
            // outer catch logs it.
            contents.map { content ->
                async {
                    // The type is chosen by file extension. Videos are passed as a file Uri and
                    // images as the File itself, and any other file is only logged.
                    if (content.isMP4()) {
                        importVideo(
                            context,
                            folder.id,
                            Uri.fromFile(content),
                            content.name
                        )
                    } else if (content.isJPG()) {
                        importImage(
                            context,
                            folder.id,
                            content,
                            content.name
                        )
                    } else {
                        logger.warn("Unsupported sample content to import : ${content.name}")
                    }
                }
            }.awaitAll()
            logger.debug("Finish to import sample project images")
        }
    } catch (e: Exception) {
        logger.error("Failed to create sample project", e)
    }

    logger.debug("Finish to create sample project.")
}

private fun copySampleContents(context: Context): List<File> {
    val cacheDir = context.cacheDir.resolve(SAMPLE_PROJECT_IMAGES_DIR).also {
        it.mkdirs()
        it.deleteOnExit()
    }

    val assetManager = context.assets
    // If the asset folder cannot be listed, the result is an empty list and the folder is created
    // with no content. Files already in the cache are overwritten.
    return assetManager.list(SAMPLE_PROJECT_IMAGES_DIR)?.map { name ->
        val destFile = cacheDir.resolve(name)
        FileOutputStream(destFile).use { dest ->
            assetManager.open(SAMPLE_PROJECT_IMAGES_DIR + "/" + name).use { inputStream ->
                inputStream.copyTo(dest)
            }
        }
        destFile
    } ?: listOf()
}
