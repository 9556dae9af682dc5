/*
 * Builds on-disk locations under one base directory for stored objects, folder resources and
 * per-content resources, plus mirror locations under a tmp subtree. The constructor checks that
 * the base directory exists and is a directory, and every method then appends fixed segment names
 * from the companion constants to it. Apart from that check, only listObjects reads the disk, and
 * it runs on the IO dispatcher. The two temp resource methods create the file and its parents
 * before returning, while the other path methods only compute a File.
 */
package net.draratro.imagingedge.repository

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind

/**
 * baseDir
 *  |-objects
 *  |   |- container
 */
public class FileSystemRepository(private val baseDir: File) {

    /**
     * Checked once at construction, so the path methods can assume the root exists; a failure
     * throws IllegalArgumentException.
     */
    init {
        require(baseDir.exists()) {
            "baseDir does not exist."
        }
        require(baseDir.isDirectory) {
            "baseDir is not a directory."
        }
    }

    /**
     * Walks the container directory recursively and keeps only regular files, so a missing
     * container gives an empty list.
     */
    public suspend fun listObjects(container: String): List<File> = withContext(Dispatchers.IO) {
        baseDir.resolve(DIR_NAME_OBJECTS)
            .resolve(container)
            .walkTopDown()
            .filter { it.isFile }
            .toList()
    }

    /**
     * Only computes the path, and the file may not exist; container "a" with path "b/c.jpg" gives
     * baseDir/objects/a/b/c.jpg.
     */
    public fun objectPath(container: String, path: String): File {
        return baseDir.resolve(DIR_NAME_OBJECTS)
            .resolve(container)
            .resolve(path)
    }

    /*
     *  baseDir
     *      |- folders
     *          |- folderID
     *              |- contents
     *              |    |- contentID
     *              |        |- resources
     *              |            |- kind
     *              |- resources
     */

    public fun folderPath(folderID: FolderID): File {
        return baseDir.resolve(DIR_NAME_FOLDERS)
            .resolve(folderID.value)
    }

    public fun folderResourcePath(folderID: FolderID, path: String): File {
        return baseDir.resolve(DIR_NAME_FOLDERS)
            .resolve(folderID.value)
            .resolve(DIR_NAME_RESOURCES)
            .resolve(path)
    }

    public fun contentResourcePath(
        folderID: FolderID,
        contentID: LocalContentID,
        kind: ResourceKind
    ): File {

        // Gives folders/<folderID>/contents/<contentID>/resources/<kind> under baseDir, one file
        // per kind per content.
        return baseDir.resolve(DIR_NAME_FOLDERS)
            .resolve(folderID.value)
            .resolve(DIR_NAME_CONTENTS)
            .resolve(contentID.value)
            .resolve(DIR_NAME_RESOURCES)
            .resolve(kind.value)
    }

    /**
     * Mirrors objectPath under tmp but, unlike the two temp resource methods below, does not
     * create the file.
     */
    public fun tempObjectPath(container: String, path: String): File {
        return baseDir
            .resolve(DIR_NAME_TEMP)
            .resolve(DIR_NAME_OBJECTS)
            .resolve(container)
            .resolve(path)
    }

    /**
     * Creates an empty file and any missing parent directories before returning, so callers can
     * write to it at once; an existing file is left as it is.
     */
    public fun tempFolderResourcePath(folderID: FolderID, path: String): File {
        return baseDir
            .resolve(DIR_NAME_TEMP)
            .resolve("foders")
            .resolve(folderID.value)
            .resolve(DIR_NAME_RESOURCES)
            .resolve(path)
            .apply { createIfNeed() }
    }

    public fun tempContentResourcePath(
        folderID: FolderID,
        contentID: LocalContentID,
        kind: ResourceKind
    ): File {

        // Same layout as contentResourcePath but under tmp, and the file is created before it is
        // returned.
        return baseDir
            .resolve(DIR_NAME_TEMP)
            .resolve(DIR_NAME_FOLDERS)
            .resolve(folderID.value)
            .resolve(DIR_NAME_CONTENTS)
            .resolve(contentID.value)
            .resolve(DIR_NAME_RESOURCES)
            .resolve(kind.value)
            .apply { createIfNeed() }
    }

    /**
     * Segment names shared by the real and temp layouts; changing one changes where already stored
     * data is looked for.
     */
    private companion object {

        const val DIR_NAME_OBJECTS = "objects"
        const val DIR_NAME_FOLDERS = "folders"
        const val DIR_NAME_RESOURCES = "resources"
        const val DIR_NAME_CONTENTS = "contents"
        const val DIR_NAME_TEMP = "tmp"

    }

}
