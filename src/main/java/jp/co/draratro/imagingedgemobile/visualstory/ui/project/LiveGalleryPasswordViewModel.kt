/*
 * Holds the live gallery password for one project and keeps it in step with the server.
 * fetchPassword loads the stored password into the password LiveData, and save either deletes the
 * password or posts a new one. projectID must be set before either call. fetchPassword just
 * returns without it, while save fails with ProjectNotExistException. Results reach the UI through
 * isSaveSucceeded on success or the one-shot savePasswordException, since the coroutine's handler
 * logs and posts every throwable.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.appLogger
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.lifecycle.SingleLiveEvent
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.draratro.imagingedge.ClientException
import net.draratro.imagingedge.FolderID

class LiveGalleryPasswordViewModel : ViewModel() {
    var projectID: FolderID? = null

    // if false, masking password
    val isShownPassword: MutableLiveData<Boolean> = MutableLiveData(false)
    var password: MutableLiveData<String> = MutableLiveData("")
    val isSaveSucceeded: MutableLiveData<Boolean> = MutableLiveData()
    val savePasswordException = SingleLiveEvent<Throwable>()

    suspend fun fetchPassword() {
        val id = projectID ?: return
        val liveData = password
        try {
            val data =
                imagingEdge.getLiveGalleryPassword(id)
            liveData.value = data ?: ""
        } catch (e: ClientException) {
            // 404 means no password is set
            if (e.code != 404) {
                throw e
            }
        }
    }

    fun save(password: String?): Job = viewModelScope.launch(CoroutineExceptionHandler { _, throwable ->
        logger.error("Failed to set live gallery password, ", throwable)
        savePasswordException.postValue(throwable)
    }) {
        val id = projectID ?: throw ProjectNotExistException()
        appLogger.write("update_live_gallery_password") {
            put("project_id", id.value)
            put("text_length", password?.length ?: 0)
        }
        // Null or empty deletes the server password rather than posting an empty string.
        if (password.isNullOrEmpty()) {
            imagingEdge.deleteLiveGalleryPassword(id)
        } else {
            imagingEdge.postLiveGalleryPassword(id, password)
        }
        isSaveSucceeded.value = true
    }
}
