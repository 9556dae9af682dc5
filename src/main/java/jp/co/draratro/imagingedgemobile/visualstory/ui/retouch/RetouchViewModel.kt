/*
 * Manages retouch presets and related data for a retouch screen. Presets are read from and written
 * to the remote store through ieRepository and published in presetList, with showProgress toggled
 * around each operation. Outcomes are reported through the optional listener. loadStatus gates
 * loadPresetList so that it only runs from PREPARE. For that reason, the check, delete and update
 * operations reset it to PREPARE before they trigger a reload.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.retouch

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.co.draratro.imagingedgemobile.image.resizeImage
import jp.co.draratro.imagingedgemobile.visualstory.PROXY_IMAGE_SIZE
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.draratro.imagingedge.AuthException
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.FolderID
import net.draratro.imagingedge.retouch.RetouchParam

class RetouchViewModel : ViewModel() {

    companion object {
        /**
         * checkPresetExceed reports EXCEED once the stored preset count reaches this value. For
         * example, 10 presets gives EXCEED and 9 gives SUCCEEDED.
         */
        const val PRESET_MAX_NUM = 10
    }

    enum class LoadStatus {
        PREPARE,
        LOADING,
        LOADED,
        ERROR
    }

    var listener: RetouchListener? = null
    val presetList = MutableLiveData<List<PresetItem>?>(null)
    val showProgress = MutableLiveData(false)
    /**
     * loadPresetList acts only while this is PREPARE. After LOADED or ERROR, another operation
     * must reset it before a reload can happen.
     */
    var loadStatus: LoadStatus = LoadStatus.PREPARE
    var folderID: FolderID? = null
    val getAutoRetouchException = MutableLiveData<Throwable?>(null)
    var isAutoRetouchModify: Boolean = false

    fun loadPresetList(isFromUpdate: Boolean = false, isFromDelete: Boolean = false) =
        viewModelScope.launch(CoroutineExceptionHandler { _, exception ->
            logger.error("Load preset list failed", exception)
            // On failure the status becomes ERROR, so later loadPresetList calls return early
            // until checkPresetExceed, deletePreset or updatePreset sets PREPARE again.
            loadStatus = LoadStatus.ERROR
            showProgress.value = false
        }) {
            // On a fresh instance, two quick calls load the list only once, because the second
            // call sees LOADING and returns.
            if (loadStatus != LoadStatus.PREPARE) {
                return@launch
            }
            loadStatus = LoadStatus.LOADING
            // For reloads after an update or delete, the current list stays visible. The caller
            // has already turned the progress indicator on.
            if (!isFromUpdate && !isFromDelete) {
                presetList.value = null
                showProgress.value = true
            }
            presetList.value = getPresetList().toMutableList()
            loadStatus = LoadStatus.LOADED
            showProgress.value = false
            // When the reload follows an update, success is reported only after the new list has
            // been published.
            if (isFromUpdate) {
                listener?.onUpdatePreset(true)
            }
        }

    /**
     * Keeps only objects under the preset prefix and loads each one concurrently in its own async
     * block. Objects that cannot be read or parsed are dropped, so the result can be shorter than
     * the number of matching names. An exception from any single fetch fails the whole call.
     */
    private suspend fun getPresetList(): List<PresetItem> = withContext(Dispatchers.IO) {
        val presetList = ieRepository.fetchObjectList()
            .filter { it.name.startsWith("visualstory/retouchparams/preset/") }
            .map { resultInfo -> async {
                // The object is fetched first and then read back with getObject. A null read
                // yields no item.
                ieRepository.fetchObject(resultInfo.name)
                ieRepository.getObject(resultInfo.name)?.let {
                    val params = RetouchParam.fromJson(it.readText())
                    if (params != null) {
                        return@async PresetItem(resultInfo.name, params)
                    }
                }

                return@async null
            } }
            .awaitAll()
            .filterNotNull()

        return@withContext presetList
    }

    fun checkPresetExceed() = viewModelScope.launch {
        var checkingPresetResult = CheckingPresetResult.NONE
        showProgress.value = true
        // Resetting here lets the next loadPresetList call actually reload.
        loadStatus = LoadStatus.PREPARE

        runCatching {
            getPresetList()
        }.onFailure { e ->
            checkingPresetResult = when (e) {
                is AuthException -> CheckingPresetResult.AUTH_ERROR
                else -> CheckingPresetResult.UNKNOWN
            }

            showProgress.value = false
            listener?.onCheckPresetExceed(checkingPresetResult)
            logger.error("Failed to get Image. error: ", e)
        }.onSuccess {
            showProgress.value = false
            checkingPresetResult = if (it.size >= PRESET_MAX_NUM) {
                CheckingPresetResult.EXCEED
            } else {
                CheckingPresetResult.SUCCEEDED
            }

            listener?.onCheckPresetExceed(checkingPresetResult)
        }
    }

    fun checkExistRetouchNewVersion(retouchParam: RetouchParam) {
        // The versions are compared as strings, one character at a time. For example, "1.1.9"
        // counts as older and "1.2.0" does not.
        listener?.onCheckExistRetouchNewVersion(retouchParam.makerInfo.version < "1.2.0")
    }

    fun deletePreset(presetItem: PresetItem) = viewModelScope.launch {
        showProgress.value = true
        loadStatus = LoadStatus.PREPARE

        runCatching {
            ieRepository.deleteObject(presetItem.fileName)
        }.onFailure { e ->
            showProgress.value = false
            logger.error("Failed to delete preset. error: ", e)
        }.onSuccess {
            // On success the list is reloaded, and that reload clears the progress indicator. On
            // failure loadStatus stays PREPARE.
            loadPresetList(isFromDelete = true)
            appLogger.write("delete_retouch_preset")
        }
    }

    fun updatePreset(presetItem: PresetItem, afterLoad: Boolean = false) = viewModelScope.launch {
        showProgress.value = true
        loadStatus = LoadStatus.PREPARE

        // The preset is sent as the UTF-8 bytes of its JSON form.
        val body = presetItem.retouchParam.toJson().toByteArray(Charsets.UTF_8)

        runCatching {
            ieRepository.updateObject(presetItem.fileName, ContentType("application/json"), body)
        }.onFailure { e ->
            showProgress.value = false
            listener?.onUpdatePreset(false)
            logger.error("Failed to update preset", e)
        }.onSuccess {
            // With afterLoad set, the listener is told about the update by loadPresetList after
            // the reload, not here.
            if (afterLoad) {
                loadPresetList(isFromUpdate = true)
            } else {
                listener?.onUpdatePreset(true)
                showProgress.value = false
            }

            appLogger.write("update_retouch_preset")
        }
    }

    fun getAutoRetouch(folderID: FolderID) = viewModelScope.launch {
        // postValue is used to clear any earlier error before the new request.
        getAutoRetouchException.postValue(null)

        runCatching {
            val filePath = "visualstory/retouchparams/${folderID.value}.json"
            ieRepository.fetchFolderResource(folderID, filePath)
            // If the resource is missing, the !! throws and the failure path runs. If the text
            // does not parse, onGetAutoRetouch receives null through the success path.
            RetouchParam.fromJson(ieRepository.getFolderResource(folderID, filePath)?.readText()!!)
        }.onSuccess {
            listener?.onGetAutoRetouch(it)
        }.onFailure {
            listener?.onGetAutoRetouch(null)
            getAutoRetouchException.postValue(it)
            logger.error("Failed to get auto retouch", it)
        }
    }

    fun getImageFromUri(context: Context, uri: Uri) = viewModelScope.launch {
        showProgress.value = true
        try {
            context.contentResolver.openInputStream(uri).use {
                val original = BitmapFactory.decodeStream(it)
                val resize = resizeImage(original, PROXY_IMAGE_SIZE)
                // resizeImage may return the original bitmap. It is recycled only when a separate
                // resized copy exists, so the bitmap passed to the listener stays usable.
                if (original != resize) {
                    original.recycle()
                }
                listener?.onGetImageFromUri(true, resize)
            }
        } catch (e: Exception) {
            logger.error("Failed to get Image from uri", e)
            listener?.onGetImageFromUri(false, null)
        } finally {
            // The progress indicator is hidden on both the success and the failure path.
            showProgress.value = false
        }
    }
}
