/*
 * Uploads the user info as JSON once per view model and reports the outcome through one of two
 * LiveData values: exception on failure, or isFinished set to true on success.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.userinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.USER_INFO_CONTENT_TYPE
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo
import kotlin.properties.Delegates
import kotlinx.coroutines.launch

class SaveUserInfoDialogViewModel : ViewModel() {

    private var isStarted = false
    internal var isSignOutSuccess = true
    /**
     * The fragment must set both userInfo and hasWatermark before start(); reading either one
     * while unset throws.
     */
    lateinit var userInfo: UserInfo
    var hasWatermark: Boolean by Delegates.notNull()

    val isFinished = MutableLiveData(false)
    val exception = MutableLiveData<Exception?>(null)

    fun start() {
        // onStart can run many times and this view model survives recreation, so the flag limits
        // the upload to a single launch. It is never reset, so this instance does not retry a
        // failed upload.
        if (isStarted) {
            return
        }
        isStarted = true

        viewModelScope.launch {
            try {
                ieRepository.updateObject(
                    "visualstory/user.json", USER_INFO_CONTENT_TYPE, userInfo.encodeToJson()
                )
            } catch (e: Exception) {
                logger.error("Failed to upload user.json.", e)
                exception.value = e
                return@launch
            }
            isFinished.value = true
        }
    }
}
