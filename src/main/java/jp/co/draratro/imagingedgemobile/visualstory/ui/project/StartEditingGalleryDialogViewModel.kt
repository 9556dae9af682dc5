/*
 * Runs the gallery-start request at most once per view-model instance and reports the result
 * through url, exception and isFinished. It first refreshes the folder list and checks that the
 * project still exists. Only then does it request the gallery URL. Any failure is stored in
 * exception rather than thrown to the caller.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.project

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import jp.co.draratro.imagingedgemobile.visualstory.ieRepository
import jp.co.draratro.imagingedgemobile.visualstory.imagingEdge
import jp.co.draratro.imagingedgemobile.visualstory.logger
import kotlinx.coroutines.launch
import net.draratro.imagingedge.FolderID
import java.net.URI

/** [StartEditingGalleryDialogFragment]用 ViewModel */
class StartEditingGalleryDialogViewModel(app: Application) : AndroidViewModel(app) {

    //region 状態保持用の変数、各フラグ
    private var isStarted: Boolean = false // 処理を開始済みか.
    //endregion

    //region 入力/出力データ
    /** プロジェクトのフォルダID */
    lateinit var projectID: FolderID
    /** 処理が完了したか */
    val isFinished = MutableLiveData(false)
    /** 編集開始に成功した時の、WebギャラリーのURL */
    var url: URI? = null
    /** 処理で発生した例外 */
    var exception: Exception? = null
    //endregion

    fun start() {
        // Guards against repeated calls from the fragment's onStart, so only one coroutine is ever
        // launched.
        if (isStarted) return
        isStarted = true

        viewModelScope.launch {
            startEditingGallery()
        }
    }

    private suspend fun startEditingGallery() {
        try {
            // フォルダが存在しているかどうかを確認するため、フォルダ一覧を取得し直す
            ieRepository.fetchFolderList()

            // 対象のフォルダがなければ削除後であるとみなし、ProjectDeletedExceptionをスローする
            ieRepository.getFolder(projectID) ?: throw ProjectDeletedException()

            // url is assigned only when both the refresh and the existence check succeed.
            url = imagingEdge.startEditingGallery(projectID)
        } catch (e: Exception) {
            logger.error("Failed to start editing gallery", e)
            exception = e
        }
        // Set last, so observers that react to true already see url or exception filled in.
        isFinished.value = true
    }
}
