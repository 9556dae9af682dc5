package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import jp.co.draratro.imagingedgemobile.visualstory.CoverTag
import jp.co.draratro.imagingedgemobile.visualstory.OpeningDateTag
import jp.co.draratro.imagingedgemobile.visualstory.ProjectSubtitleTag
import jp.co.draratro.imagingedgemobile.visualstory.USER_INFO_JSON_FILE_NAME
import jp.co.draratro.imagingedgemobile.visualstory.WatermarkTag
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.logger
import jp.co.draratro.imagingedgemobile.visualstory.userinfo.UserInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.draratro.imagingedge.get

/**
 * Backs the confirmation screen shown before a project's gallery is published: the project's
 * settings, the owner's nickname and the cover image.
 */
class ProjectConfirmationViewModel(private val sharedVM: ProjectSharedViewModel) : ViewModel() {

    val projectDate = MutableLiveData<LocalDate>()
    val subtitle = MutableLiveData<String>()
    val watermark = MutableLiveData<Boolean>()
    val nickname = MutableLiveData<String>()
    val cover = MutableLiveData<Bitmap?>()

    /** Set while a load has run; the screen clears it before leaving to edit the settings. */
    var loadStarted = false

    fun load(): Job = viewModelScope.launch {
        if (loadStarted) return@launch
        loadStarted = true

        ieRepository.getFolder(sharedVM.projectID)?.let { folder ->
            projectDate.value = folder.tags[OpeningDateTag] ?: LocalDate.now()
            subtitle.value = folder.tags[ProjectSubtitleTag] ?: ""
            watermark.value = folder.tags[WatermarkTag] ?: false
        }

        // The nickname comes from user.json; the local copy is used when the fetch fails.
        try {
            ieRepository.fetchObject(USER_INFO_JSON_FILE_NAME)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.error("Failed to fetch user.json.", e)
        }
        val userInfo = ieRepository.getObject(USER_INFO_JSON_FILE_NAME)
            ?.let { file -> withContext(Dispatchers.IO) { UserInfo.decodeFromJson(file.readBytes()) } }
        nickname.value = userInfo?.nickname ?: ""

        sharedVM.unfilteredList.value
            ?.firstOrNull { it.tags[CoverTag] == true }
            ?.let { cover.value = sharedVM.getThumbnail(it.localID) }
    }
}
