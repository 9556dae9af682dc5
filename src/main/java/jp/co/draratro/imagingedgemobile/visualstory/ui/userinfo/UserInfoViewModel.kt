package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import java.io.ByteArrayOutputStream
import java.io.IOException
import jp.co.draratro.imagingedgemobile.visualstory.USER_INFO_JSON_FILE_NAME
import jp.co.draratro.imagingedgemobile.visualstory.WATERMARK_FILE_NAME
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.ContentType
import net.draratro.imagingedge.MaintenanceException

/**
 * Fetches user.json into the local copy.
 */
internal suspend fun loadUserInfo() {
    ieRepository.fetchObject(USER_INFO_JSON_FILE_NAME)
}

/**
 * Backs the user information screen: the profile fields bound two-way to the form, the watermark
 * and the state of the first load.
 */
class UserInfoViewModel(app: Application) : AndroidViewModel(app) {

    enum class LoadStatus { PREPARE, LOADING, SUCCEEDED, MAINTENANCE_ERROR, OTHER_ERROR }

    val nickname = MutableLiveData("")
    val websiteURL = MutableLiveData("")
    val facebookURL = MutableLiveData("")
    val instagramURL = MutableLiveData("")
    val facebookHashtags = MutableLiveData("")
    val watermark = MutableLiveData<Bitmap?>(null)
    val loadStatus = MutableLiveData(LoadStatus.PREPARE)

    /** The fragment now showing this model; the upload's completion reads it. */
    var fragment: UserInfoFragment? = null

    /** The profile as the form now holds it. */
    val userInfo: UserInfo
        get() = UserInfo(
            nickname = nickname.value ?: "",
            websiteURL = websiteURL.value ?: "",
            facebookURL = facebookURL.value ?: "",
            instagramURL = instagramURL.value ?: "",
            facebookHashtags = facebookHashtags.value ?: "",
        )

    /**
     * Fetches user.json and the watermark, then fills the fields from the local copies. Runs once
     * per model.
     */
    fun load(): Job = viewModelScope.launch {
        if (loadStatus.value != LoadStatus.PREPARE) return@launch
        loadStatus.value = LoadStatus.LOADING
        try {
            coroutineScope { loadJoin() }
            val info = ieRepository.getObject(USER_INFO_JSON_FILE_NAME)
                ?.let { file -> withContext(Dispatchers.IO) { UserInfo.decodeFromJson(file.readBytes()) } }
                ?: UserInfo()
            nickname.value = info.nickname
            websiteURL.value = info.websiteURL
            facebookURL.value = info.facebookURL
            instagramURL.value = info.instagramURL
            facebookHashtags.value = info.facebookHashtags
            watermark.value = ieRepository.getObject(WATERMARK_FILE_NAME)
                ?.let { file -> withContext(Dispatchers.IO) { BitmapFactory.decodeFile(file.path) } }
            loadStatus.value = LoadStatus.SUCCEEDED
        } catch (e: CancellationException) {
            throw e
        } catch (e: MaintenanceException) {
            logger.error("Failed to load user information.", e)
            loadStatus.value = LoadStatus.MAINTENANCE_ERROR
        } catch (e: Exception) {
            logger.error("Failed to load user information.", e)
            loadStatus.value = LoadStatus.OTHER_ERROR
        }
    }

    /**
     * Reads the picked image (size limits apply), uploads it as the PNG watermark and shows it.
     * The job completes with the failure, if any.
     */
    fun uploadWatermark(uri: Uri): Job =
        viewModelScope.launch(UploadWatermarkExceptionHandler(CoroutineExceptionHandler)) {
            val bitmap = withContext(Dispatchers.IO) { loadWatermarkBitmap(uri) }
                ?: throw IOException("Failed to read the watermark : $uri")
            val stream = ByteArrayOutputStream()
            if (!compressWatermark(bitmap, stream)) throw IOException("Failed to encode the watermark")
            ieRepository.updateObject(WATERMARK_FILE_NAME, ContentType("image/png"), stream.toByteArray())
            watermark.value = bitmap
        }

    override fun onCleared() {
        fragment = null
    }
}
