/*
 * Extension functions on ImagingEdgeRepository that choose whether proxy upload runs, read retouch
 * parameters, fetch remote resources and build a cover thumbnail. Retouch parameters are JSON
 * resources stored either per content or per folder. A content's own parameter takes precedence
 * over its folder's. The folder parameter is used only while the folder's auto-retouch tag is
 * enabled. The fetch helpers first download resources into the repository, and the getters then
 * read those local copies.
 */
package jp.co.draratro.imagingedgemobile.visualstory

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import java.util.concurrent.CancellationException

import jp.co.draratro.imagingedgemobile.visualstory.network.NetworkState
import jp.co.draratro.imagingedgemobile.visualstory.preference.UploadNetwork

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.ResourceKind
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.ImagingEdgeRepository
import net.draratro.imagingedge.repository.LocalContentID
import net.draratro.imagingedge.retouch.RetouchParam
import net.draratro.imagingedge.retouch.retouch

/**
 * Enabled only for WIFI_ONLY while connected over Wi-Fi, or for ALWAYS while connected. A null
 * preference or any other value disables it, so WIFI_ONLY on a connected non-Wi-Fi network gives
 * false.
 */
fun ImagingEdgeRepository.switchUploadState(uploadNetwork: UploadNetwork?, networkState: NetworkState) {
    val isProxyUploadEnabled = (uploadNetwork == UploadNetwork.WIFI_ONLY &&
            networkState.isConnected && networkState.isWiFi) ||
            (uploadNetwork == UploadNetwork.ALWAYS && networkState.isConnected)
    this.isProxyUploadEnabled = isProxyUploadEnabled
}

/**
 * The fetch in tryFetchFolderRetouchParam and the read in getFolderRetouchParam both use this
 * path, so they always refer to the same file.
 */
private val FolderID.retouchParamPath: String
    get() = "visualstory/retouchparams/${value}.json"

/**
 * Returns false if the folder is missing, has no tags, or lacks the AutoRetouchTag entry.
 */
private suspend fun ImagingEdgeRepository.isAutoRetouchEnabled(folderID: FolderID): Boolean {
    val folder = getFolder(folderID) ?: return false
    val tag = folder.tags?.get<AutoRetouchSetting>(AutoRetouchTag) ?: return false
    return tag.isEnable
}

/**
 * Returns null when the resource is absent, and also when reading or parsing it fails; in that
 * case the error is logged.
 */
private suspend fun ImagingEdgeRepository.getContentRetouchParam(folderID: FolderID, localContentID: LocalContentID): RetouchParam? {
    val file = getContentResource(localContentID, ResourceKind.RETOUCH_PARAM) ?: return null
    return try {
        val json = withContext(Dispatchers.IO) { file.readText() }
        RetouchParam.fromJson(json)
    } catch (e: Exception) {
        logger.error("Failed to read content retouch param for ($folderID, $localContentID)", e)
        null
    }
}

/**
 * Folder parameters are ignored whenever auto-retouch is off, even if the file exists locally.
 */
suspend fun ImagingEdgeRepository.getFolderRetouchParam(folderID: FolderID): RetouchParam? {
    // 自動補正が無効の場合は、クラウド補正を無視する
    if (!isAutoRetouchEnabled(folderID)) {
        return null
    }
    val file = getFolderResource(folderID, folderID.retouchParamPath) ?: return null
    return try {
        val json = withContext(Dispatchers.IO) { file.readText() }
        RetouchParam.fromJson(json)
    } catch (e: Exception) {
        logger.error("Failed to read folder retouch param for $folderID", e)
        null
    }
}

/**
 * The folder parameter is consulted only when the content has no readable parameter of its own.
 */
private suspend fun ImagingEdgeRepository.getRetouchParam(folderID: FolderID, localContentID: LocalContentID): RetouchParam? {
    return getContentRetouchParam(folderID, localContentID) ?: getFolderRetouchParam(folderID)
}

suspend fun ImagingEdgeRepository.tryFetchFolderResource(folderID: FolderID, path: String) {
    try {
        fetchFolderResource(folderID, path)
    } catch (e: Exception) {
        // Cancellation is rethrown so that the caller's coroutine still stops.
        if (e is CancellationException) throw e
        // A 404 means the server has no such resource, so it is skipped without logging.
        if (e is ClientException && e.code == 404) return
        logger.error("Failed to fetch folder resource ($folderID, $path)")
    }
}

suspend fun ImagingEdgeRepository.tryFetchContentResource(localContentID: LocalContentID, kind: ResourceKind) {
    try {
        fetchContentResource(localContentID, kind)
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        if (e is ClientException && e.code == 404) return
        logger.error("Failed to fetch content resource ($localContentID, $kind)")
    }
}

suspend fun ImagingEdgeRepository.tryFetchFolderRetouchParam(folderID: FolderID) {
    tryFetchFolderResource(folderID, folderID.retouchParamPath)
}

private suspend fun ImagingEdgeRepository.getThumb400(localContentID: LocalContentID): Bitmap? {
    val file = getContentResource(localContentID, ResourceKind.THUMBNAIL_400) ?: return null
    // This can still return null if the file cannot be decoded as an image.
    return withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path) }
}

suspend fun ImagingEdgeRepository.getCoverThumb400(folderID: FolderID): Bitmap? {
    // Only the first content tagged as the cover is used; with no such content, the result is
    // null.
    val content = getContentList(folderID) { containsTag(CoverTag, true) }?.firstOrNull() ?: return null
    val src = getThumb400(content.localID) ?: return null
    // Videos skip retouching and return the plain thumbnail.
    if (content.isVideo()) return src
    val params = getRetouchParam(folderID, content.localID)
    return if (params == null) {
        src
    } else {
        // Retouching is CPU work, so it runs on the Default dispatcher rather than IO.
        withContext(Dispatchers.Default) {
            retouch(src, params)
        }
    }
}
